/*
 * First-run guide: three inflated pages shown in a ViewPager, with one dot per page whose selected
 * state follows the current page. onViewCreated must call initView before initDot, because initDot
 * needs the filled viewArrayList and the linear_dot container found in initView. The user leaves
 * by tapping the start button on the third page or by dragging past it. Both paths go through
 * toMainActivity, which stores the current version name before opening MainActivity.
 */
package com.valrezo.mall.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valrezo.mall.R;
import com.valrezo.mall.main.MainActivity;
import com.valrezo.mall.start.adpater.MyPagerAdapter;
import com.mirotro.cmllibrary.base.BaseActivity;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.QWStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * @des: 引导页
 */
public class GuideActivity extends BaseActivity {

    private ArrayList<View> viewArrayList = new ArrayList<>();
    private LinearLayout linear_dot;
    private ViewPager viewPager;
    private LinearLayout.LayoutParams mDotParams;
    private List<ImageView> dots = new ArrayList<>();
    /**
     * Last state reported by onPageScrollStateChanged, read in onPageScrolled to tell a user drag
     * from other scrolling.
     */
    private int mState;
    /**
     * Index of the dot currently selected; starts at 0 to match the dot initDot selects.
     */
    private int currPageIndex = 0;

    public static void startActionActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        initView();
        initDot();
    }

    private void initView() {

        //初始化各个引导页
        View view1 = LayoutInflater.from(this).inflate(R.layout.view_guide_1, null, false);
        viewArrayList.add(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.view_guide_2, null, false);
        viewArrayList.add(view2);
        View view3 = LayoutInflater.from(this).inflate(R.layout.view_guide_3, null, false);
        // Only the third page has the start button.
        view3.findViewById(R.id.tv_start).setOnClickListener(v -> toMainActivity());
        viewArrayList.add(view3);

        linear_dot = findViewById(R.id.ll_guide);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(viewArrayList);
        viewPager = findViewById(R.id.vp_guide);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Index 2 is the last guide page. Dragging further on the last page opens the main
                // screen. mState is reset first so later scroll callbacks in the same drag do not
                // start it again.
                if (mState == ViewPager.SCROLL_STATE_DRAGGING && position == 2) {
                    mState = ViewPager.SCROLL_STATE_IDLE;
                    toMainActivity();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the old dot before marking the new one, e.g. going from page 0 to 1
                // deselects dot 0 and selects dot 1. This relies on dots already being filled by
                // initDot.
                dots.get(currPageIndex).setSelected(false);
                dots.get(position).setSelected(true);
                currPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mState = state;
            }
        });

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }


    private void initDot() {

        mDotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 10dp to pixels; on a display with density 2.0 this gives 20, and the cast
        // truncates any fraction.
        mDotParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                this.getResources().getDisplayMetrics()
        );
        // One dot per page, so dot indexes line up with ViewPager positions in onPageSelected.
        for (int i = 0; i < viewArrayList.size(); i++) {
            ImageView dot = new ImageView(getApplicationContext());
            dot.setSelected(false);
            linear_dot.addView(dot, mDotParams);
            dots.add(dot);
        }
        // Assumes at least one page; with an empty list this get would throw.
        dots.get(0).setSelected(true);
    }



    private void toMainActivity() {
        // Writing the version makes StartActivity skip the agreement dialog on later launches of
        // this same version.
        QWStorage.setStringValue(mActivity, "version", AppUtils.getVersionName(mActivity));
        MainActivity.startActionActivity(mActivity);
        finish();
    }

}
