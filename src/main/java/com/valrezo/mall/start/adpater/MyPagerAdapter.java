/*
 * Backs a ViewPager with a list of page views that are already built. The pager adds a page's view
 * to its container when it shows the page and removes it when the page is destroyed. The view
 * itself serves as the page key. Titles are optional and are looked up by page position.
 */
package com.valrezo.mall.start.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter
{
    //界面列表
    List<View> viewList;
    //界面标题
    private String[] titles;

    public MyPagerAdapter(List<View> viewList)
    {
        this.viewList = viewList;
    }

    public MyPagerAdapter(List<View> viewList, String[] titles)
    {
        this.viewList = viewList;
        this.titles = titles;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough to match a view to its page.
        return view == object;
    }

    @Override
    public int getCount()
    {
        return viewList.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (titles != null)
        {
            // When titles are given they need at least getCount() entries, or this index goes out
            // of bounds.
            return titles[position];
        } else
        {
            // Without titles, the title falls back to PagerAdapter's default.
            return super.getPageTitle(position);
        }
    }
}
