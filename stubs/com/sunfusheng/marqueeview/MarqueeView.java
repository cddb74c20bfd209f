// Stand-in for MarqueeView (com.sunfusheng.marqueeview), which is not served: a ViewFlipper that
// shows the given texts one line at a time and slides to the next one every flip interval. The
// fields textSize (sp), textColor and animDuration (ms) keep these names: callers set them by
// reflection, and they are applied to every line when it is shown.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private float textSize = 14;
    private int textColor = Color.parseColor("#333333");
    private int animDuration = 500;
    private final List<String> texts = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Replaces the shown lines with the given texts, and flips through them when there are several. */
    public void startWithList(List<String> list) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        texts.clear();
        if (list == null) {
            return;
        }
        texts.addAll(list);
        for (int i = 0; i < texts.size(); i++) {
            addView(createTextView(i));
        }
        setDisplayedChild(0);
        applyStyle((TextView) getCurrentView());
        if (texts.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        applyAnimations();
        super.showNext();
        applyStyle((TextView) getCurrentView());
    }

    private TextView createTextView(final int position) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(texts.get(position));
        applyStyle(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    private void applyStyle(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setTextColor(textColor);
        }
    }

    private void applyAnimations() {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
