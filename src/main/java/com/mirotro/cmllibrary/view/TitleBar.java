/*
 * A title bar inflated from view_title_bar with a back button, a title and a right-hand button.
 * Back calls onBackPressed on the host Activity, and the right button stays as the layout sets it
 * until a click listener is given, which also makes it visible.
 */
package com.mirotro.cmllibrary.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirotro.cmllibrary.R;

/**
 * 标题栏：返回（按所在Activity的返回键处理）、标题、右侧确定按钮（设置点击监听后显示）
 */
public class TitleBar extends RelativeLayout {

    private final TextView tvTitle;
    private final TextView tvRight;
    private OnRightClickListener onRightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar, and the three
        // ids below must exist in it or the constructor fails.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        tvTitle = findViewById(R.id.tb_title_tv);
        tvRight = findViewById(R.id.tb_right_tv);
        findViewById(R.id.tb_back_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bar's context is not an Activity, such as a wrapped context, back does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        // The button becomes visible even for a null listener, in which case clicks do nothing.
        tvRight.setVisibility(VISIBLE);
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
