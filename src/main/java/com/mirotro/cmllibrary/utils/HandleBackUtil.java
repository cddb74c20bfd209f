/*
 * Offers a back press first to the parent fragment's visible children that implement
 * HandleBackInterface, and then to its child back stack. Returning false tells the caller that
 * nothing here used the press and default back handling should run.
 */
package com.mirotro.cmllibrary.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirotro.cmllibrary.inter.HandleBackInterface;

import java.util.List;

/**
 * 作用：把返回键交给可见的子 Fragment（HandleBackInterface）处理，再退子 Fragment 回退栈
 */
public class HandleBackUtil {

    /**
     * @return true：已处理返回键
     */
    public static boolean handleBackPress(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks from the last child to the first, so the most recently added fragment gets the
        // first chance. The first child that returns true ends the search.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // Hidden children are skipped, and onBackPressed is only called on children that
            // implement the interface.
            if (child != null && child.isVisible() && child instanceof HandleBackInterface
                    && ((HandleBackInterface) child).onBackPressed()) {
                return true;
            }
        }
        // Without a consuming child, one child back-stack entry is popped asynchronously, and the
        // press counts as handled.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
