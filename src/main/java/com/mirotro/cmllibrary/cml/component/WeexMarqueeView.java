/*
 * Wraps a flipping text marquee as a Weex component. initComponentHostView inflates the layout and
 * keeps the marquee from it in a field, and every property setter below relies on that field.
 * Setting marqueeList restarts flipping and turns item taps into a "clickIndex" event. Font size,
 * font colour and animation duration are written by reflection into the marquee class's private
 * fields; a missing field or access failure is only printed.
 */
package com.mirotro.cmllibrary.cml.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.sunfusheng.marqueeview.MarqueeView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * weex 跑马灯控件
 */
public class WeexMarqueeView extends WXComponent<ViewGroup> {

    private MarqueeView marqueeView;

    public WeexMarqueeView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMarqueeView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. The view is
        // inflated with no parent, and Weex attaches it itself.
        View convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_weex_marquee, null);
        marqueeView = convertView.findViewById(R.id.marqueeView);
        return (ViewGroup) convertView;
    }

    @WXComponentProp(name = "marqueeList")
    public void setMarquee(List<String> list) {
        // When StringUtils.isEmpty reports the list as empty, the marquee keeps whatever list it
        // was showing before.
        if (StringUtils.isEmpty(list)) {
            return;
        }
        // Flipping is stopped before the new list starts, so a second marqueeList update replaces
        // the running cycle instead of overlapping it.
        marqueeView.stopFlipping();
        marqueeView.startWithList(list);
        // The listener captures this call's list, so position indexes into the newest list. For
        // example, a tap on position 2 fires pos "2" with content list.get(2), converted by
        // StringUtils.setCmlJsonMap.
        marqueeView.setOnItemClickListener((position, textView) -> {
            Map map = new HashMap();
            map.put("pos", String.valueOf(position));
            map.put("content", list.get(position));
            fireEvent("clickIndex", StringUtils.setCmlJsonMap(map));
        });
    }

    @WXComponentProp(name = "showItem")
    public void setShowItem(int item) {
    }

    @WXComponentProp(name = "fontSize")
    public void setFontSize(int size) {
        try {
            Field textSize = marqueeView.getClass().getDeclaredField("textSize");
            textSize.setAccessible(true);
            // The Weex size is first turned into pixels by CmlToPxUtils.getPx and then back into
            // sp by px2sp, so the stored textSize field holds sp.
            textSize.set(marqueeView, AppUtils.px2sp(getContext(), CmlToPxUtils.getPx(getContext(), size)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "fontColor")
    public void setFontColor(String color) {
        try {
            Field textColor = marqueeView.getClass().getDeclaredField("textColor");
            textColor.setAccessible(true);
            // Color.parseColor throws IllegalArgumentException on an unparseable string, and
            // neither catch clause handles it.
            textColor.set(marqueeView, Color.parseColor(color));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoplay(Boolean autoplay) {
    }

    @WXComponentProp(name = "interval")
    public void setInterval(int interval) {
        // The value goes to the marquee unchanged, without the unit conversion that fontSize
        // applies.
        marqueeView.setFlipInterval(interval);
    }

    @WXComponentProp(name = "duration")
    public void setDuration(int duration) {
        try {
            Field animDuration = marqueeView.getClass().getDeclaredField("animDuration");
            animDuration.setAccessible(true);
            // The duration is stored as given, with no unit conversion or range check.
            animDuration.set(marqueeView, duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "fontSpacing")
    public void setFontSpacing(int fontSpacing) {
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

}
