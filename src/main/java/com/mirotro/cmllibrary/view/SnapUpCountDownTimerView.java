/*
 * Shows a countdown as days plus hours:minutes:seconds in six TextViews and calls a listener when
 * it reaches zero. Callers use initEndTime, then calcTime, then startRun: the first stores the end
 * time in milliseconds, the second turns it into leftSeconds and draws it, and the third starts a
 * one-second tick on the main looper. Each tick lowers leftSeconds by one and redraws until it
 * hits zero, and detaching the view removes the pending tick. The setters only style the views and
 * can be chained in any order.
 */
package com.mirotro.cmllibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.TimeUtils;

import java.util.Date;
import java.util.Locale;

/**
 * 秒杀倒计时：天 时:分:秒，每秒刷新，到点回调CountDownEndListener
 * endTime为毫秒时间戳或"yyyy-MM-dd HH:mm:ss"
 */
public class SnapUpCountDownTimerView extends LinearLayout {

    private final TextView tvDays;
    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private final TextView tvColon1;
    private final TextView tvColon2;

    /**
     * Zero when the end time could not be parsed, which makes calcTime show zero time.
     */
    private long endTimeMillis;
    /**
     * 剩余秒数
     */
    private long leftSeconds;
    private CountDownEndListener countDownEndListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With time left, a tick removes one second and redraws. When it reaches zero it calls the
     * listener and schedules no further tick; otherwise it posts itself again one second later. If
     * it runs with leftSeconds already zero, it only calls the listener.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (leftSeconds > 0) {
                leftSeconds--;
                showTime();
            }
            if (leftSeconds <= 0) {
                if (countDownEndListener != null) {
                    countDownEndListener.onCountDownEnd();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context) {
        this(context, null);
    }

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls sets the on-screen order, because each addText appends its
        // view.
        tvDays = addText("0天");
        tvHour = addText("00");
        tvColon1 = addText(":");
        tvMinute = addText("00");
        tvColon2 = addText(":");
        tvSecond = addText("00");
    }

    private TextView addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // 2 dp is converted to pixels with the current display density, so the spacing looks the
        // same on every screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        addView(textView);
        return textView;
    }

    public SnapUpCountDownTimerView initEndTime(String endTime) {
        // A string of digits is taken as a millisecond timestamp; anything else must match
        // yyyy-MM-dd HH:mm:ss, or the end time becomes 0.
        if (StringUtils.isNumeric(endTime)) {
            endTimeMillis = Long.parseLong(endTime);
        } else {
            Date date = TimeUtils.getDateByFormat(endTime, "yyyy-MM-dd HH:mm:ss");
            endTimeMillis = date == null ? 0 : date.getTime();
        }
        return this;
    }

    /**
     * 按结束时间计算剩余时间并显示
     */
    public SnapUpCountDownTimerView calcTime() {
        // Integer division drops partial seconds: 1500 ms left gives 1. An end time already past
        // is clamped to 0 instead of going negative.
        leftSeconds = Math.max(0, (endTimeMillis - System.currentTimeMillis()) / 1000);
        showTime();
        return this;
    }

    public SnapUpCountDownTimerView startRun() {
        // Removing the pending tick first keeps repeated calls from running two ticks at once,
        // which would count down twice per second.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        return this;
    }

    public SnapUpCountDownTimerView setCountDownEndListener(CountDownEndListener countDownEndListener) {
        this.countDownEndListener = countDownEndListener;
        return this;
    }

    /**
     * For example, 90061 seconds gives 90061 / 86400 = 1 day, then 3661 s left gives 1 hour, 61 %
     * 60 gives 1 minute, and 1 second, shown as 1天 01:01:01.
     */
    private void showTime() {
        long days = leftSeconds / (24 * 3600);
        long hours = leftSeconds % (24 * 3600) / 3600;
        long minutes = leftSeconds % 3600 / 60;
        long seconds = leftSeconds % 60;
        // These use the public setters, so any text a caller puts in these views is replaced on
        // the next redraw.
        setTvDaysText(days + "天");
        setTvHourText(String.format(Locale.getDefault(), "%02d", hours));
        setTvMinuteText(String.format(Locale.getDefault(), "%02d", minutes));
        tvSecond.setText(String.format(Locale.getDefault(), "%02d", seconds));
    }

    public SnapUpCountDownTimerView setTvDaysText(String text) {
        tvDays.setText(text);
        return this;
    }

    public SnapUpCountDownTimerView setTvHourText(String text) {
        tvHour.setText(text);
        return this;
    }

    public SnapUpCountDownTimerView setTvMinuteText(String text) {
        tvMinute.setText(text);
        return this;
    }

    /**
     * 时间数字背景，0为无背景
     */
    public SnapUpCountDownTimerView setTimeBackGroundResource(int resId) {
        tvHour.setBackgroundResource(resId);
        tvMinute.setBackgroundResource(resId);
        tvSecond.setBackgroundResource(resId);
        return this;
    }

    public SnapUpCountDownTimerView setTimeTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // colour without #.
        tvHour.setTextColor(Color.parseColor(color));
        tvMinute.setTextColor(Color.parseColor(color));
        tvSecond.setTextColor(Color.parseColor(color));
        return this;
    }

    public SnapUpCountDownTimerView setTimeDaysTextColor(String color) {
        tvDays.setTextColor(Color.parseColor(color));
        return this;
    }

    public SnapUpCountDownTimerView setColonTextColor(String color) {
        tvColon1.setTextColor(Color.parseColor(color));
        tvColon2.setTextColor(Color.parseColor(color));
        return this;
    }

    public SnapUpCountDownTimerView setTimeTextSize(float size) {
        tvHour.setTextSize(size);
        tvMinute.setTextSize(size);
        tvSecond.setTextSize(size);
        return this;
    }

    public SnapUpCountDownTimerView setTimeDaysTextSize(float size) {
        tvDays.setTextSize(size);
        return this;
    }

    public SnapUpCountDownTimerView setColonTextSize(float size) {
        tvColon1.setTextSize(size);
        tvColon2.setTextSize(size);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a pending tick would keep posting itself and calling the listener after
        // the view is gone.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface CountDownEndListener {
        void onCountDownEnd();
    }
}
