/*
 * Runs a tabbed main screen that hosts one Weex view fragment per tab, under a tab bar.
 * initFragment fills the tab bar and builds one fragment per tab path, adding them all hidden in a
 * single transaction. selectFragment then shows one of them and records its index.
 * onActivityResult, getCmlView and getCurrentCheckedTag use that index to reach the visible page.
 * Message events update tab badges or switch tabs. Subclasses supply the container and tab bar
 * ids, and initFragment must run before selectFragment because it sets fMgr.
 */
package com.mirotro.cmllibrary.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.dataModle.DataStorageModel;
import com.mirotro.cmllibrary.cml.dataModle.MainTabNumModel;
import com.mirotro.cmllibrary.cml.dataModle.NavigationModel;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.ui.fragment.CMLWeexViewFragment;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.didi.chameleon.sdk.container.ICmlView;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页父类
 */

public abstract class BaseMainActivity extends BasePermissionActivity {
    public CommonTabLayout navigationCt;
    public ArrayList<CMLWeexViewFragment> fragmentList = new ArrayList<>();
    public FragmentManager fMgr;
    /**
     * Static, so every instance shares it; initFragment clears and refills it with one path per
     * tab, and each path also serves as that fragment's tag.
     */
    public static ArrayList<String> fullPaths = new ArrayList<>();
    /**
     * -1 until a tab is selected; the checks below guard both ends, so a lookup made before the
     * first selectFragment call finds no tab.
     */
    public int currentCheckedIndex = -1;


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // findViewById returns null when the layout lacks this id, which is why initFragment
        // checks navigationCt before using it.
        navigationCt = findViewById(getCommonTabLayoutId());
    }

    public void initFragment() {
        //初始化tab
        if (navigationCt != null) {
            navigationCt.setTabData(BaseKeyConstants.getTabEntities());
        }

        // Clearing first keeps repeated calls from appending duplicate paths; entry i is the path
        // for tab i.
        fullPaths.clear();
        String[] tabPath = BaseKeyConstants.getMainTabList();
        for (int i = 0; i < tabPath.length; i++) {
            fullPaths.add(BaseKeyConstants.getWeexIndexTab(i));
        }
        FragmentTransaction transaction;
        fMgr = this.getSupportFragmentManager();
        transaction = fMgr.beginTransaction();
        if (!StringUtils.isEmpty(fragmentList)) {
            // Fragments from an earlier call are removed in this same transaction before the list
            // is rebuilt.
            removeFragments(transaction);
        }
        fragmentList.clear();
        for (int i = 0; i < fullPaths.size(); i++) {
            fragmentList.add(CMLWeexViewFragment.newInstance(fullPaths.get(i), i));
            // A fragment still registered under this tag, from an earlier call or a state restore,
            // is removed, so the new instance held in the list is the one attached.
            if (fMgr.findFragmentByTag(fullPaths.get(i)) != null) {
                transaction.remove(fMgr.findFragmentByTag(fullPaths.get(i)));
            }
            // Every tab starts hidden, so nothing shows until selectFragment runs; the path tag
            // lets the lookup above find this fragment on a later call.
            transaction.add(getFrameLayoutId(), fragmentList.get(i), fullPaths.get(i)).hide(fragmentList.get(i));
        }
        // Commits even after the activity state has been saved, at the cost of the change being
        // lost on a state restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides all tabs, then shows the one at index. When index is not below the list size, nothing
     * is committed and currentCheckedIndex keeps its value; for example, with 4 tabs,
     * selectFragment(4) leaves the current tab visible.
     */
    public void selectFragment(int index) {
        FragmentTransaction transaction = fMgr.beginTransaction();
        hideFragments(transaction);
        if (index < fragmentList.size()) {
            transaction.show(fragmentList.get(index));
            currentCheckedIndex = index;
            transaction.commitAllowingStateLoss();
        }
    }

    public void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) != null) {
                transaction.hide(fragmentList.get(i));
            }
        }
    }

    public void removeFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) != null) {
                transaction.remove(fragmentList.get(i));
            }
        }
    }

    /**
     * Shows num as a badge on tab index when num is above zero; a count of zero or less hides the
     * badge.
     */
    public void refCustomerCenter(int index, int num) {
        if (num > 0) {
            navigationCt.showMsg(index, num);
            navigationCt.setMsgMargin(index, -15f, 5f);
        } else {
            navigationCt.hideMsg(index);
        }
    }


    protected abstract int getFrameLayoutId();

    protected abstract int getCommonTabLayoutId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the visible tab's fragment, and only once a tab has been
        // selected.
        if(currentCheckedIndex>=0&&currentCheckedIndex<fragmentList.size()){
            fragmentList.get(currentCheckedIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void requestResultPermission(List<String> grantedList, List<String> deniedList, int code) {
        if (code == BaseKeyConstants.REQUESTCODE_PERMISSION) {
            // Shows the toast if any permission in this request was denied.
            if (!deniedList.isEmpty()) {
                ToastUtil.showShort(mActivity, R.string.permission_denied_hint);
            }
        }
    }

    /**
     * Dispatches on the payload type; payloads of any other type are ignored.
     */
    public void onMessageEvent(MessageEvent event) {
        if (event.getData() instanceof DataStorageModel) {
            // The cart count arrives as a string and always goes to tab 2; a non-numeric value
            // makes parseInt throw NumberFormatException.
            refCustomerCenter(2, Integer.parseInt(((DataStorageModel) event.getData()).getCartCount()));
        } else if (event.getData() instanceof MainTabNumModel) {
            MainTabNumModel mainTabNumModel = ((MainTabNumModel) event.getData());
            refCustomerCenter(mainTabNumModel.getIndex(), mainTabNumModel.getData());
        } else if (event.getData() instanceof NavigationModel) {
            NavigationModel navigationModel = ((NavigationModel) event.getData());
            // Switches both the tab bar and the fragment so the two stay in step.
            navigationCt.setCurrentTab(navigationModel.getSelectindex());
            selectFragment(navigationModel.getSelectindex());
        }
    }

    public ICmlView getCmlView() {
        // Returns null when no valid tab is selected.
        return currentCheckedIndex >= 0 && currentCheckedIndex < fragmentList.size() ? fragmentList.get(currentCheckedIndex).getCmlView() : null;
    }

    public String getCurrentCheckedTag() {
        // Returns an empty string when no valid tab is selected.
        return currentCheckedIndex >= 0 && currentCheckedIndex < fullPaths.size() ? fullPaths.get(currentCheckedIndex) : "";
    }

}
