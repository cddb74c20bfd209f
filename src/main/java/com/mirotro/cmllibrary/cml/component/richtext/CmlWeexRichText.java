/*
 * Weex component that turns a JSON rich-message prop into styled, clickable text in a TextView.
 * setRichMessage parses the JSON and lets setSpan add spans for each range item, in order, onto
 * one SpannableString. It then sets that text on the host view and calls updateSize, so the Weex
 * layout matches the measured text. Tapping ranges only works because initComponentHostView
 * installs LinkMovementMethod.
 */
package com.mirotro.cmllibrary.cml.component.richtext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirotro.cmllibrary.cml.component.richtext.richinfo.RadiusBackgroundSpan;
import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.weex.util.CmlWeexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * weex 富文本控件（标签 richtext）
 * richMessage: {"message":"全文","rich":[{"from":0,"to":2,"color":"#ff0000","font_size":28,
 * "text_decoration":"underline|line-through","background_color":"#..","border_color":"#..",
 * "border_width":2,"radius":8,"padding":[..],"margin":[..],"callback":"name"}]}
 * 尺寸单位为cpx（750设计宽度）；有背景、边框、圆角、内外边距的片段用RadiusBackgroundSpan绘制；
 * 点击带callback的片段时发送rtclick事件；设置内容后按文本大小更新组件尺寸
 */
public class CmlWeexRichText extends WXComponent<TextView> {

    public CmlWeexRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        // Without LinkMovementMethod the ClickableSpans added in setSpan never receive taps. The
        // transparent highlight hides the press colour on a tapped range.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        return textView;
    }

    @WXComponentProp(name = "richMessage")
    public void setRichMessage(String richMessage) {
        // If StringUtils.isEmpty accepts the input, or the object has no "message", the method
        // returns before setText, so the old text and size stay. Malformed JSON makes
        // JSON.parseObject throw.
        if (StringUtils.isEmpty(richMessage)) {
            return;
        }
        JSONObject messageObj = JSON.parseObject(richMessage);
        String message = messageObj.getString("message");
        if (message == null) {
            return;
        }
        SpannableString spannable = new SpannableString(message);
        JSONArray rich = messageObj.getJSONArray("rich");
        // A missing "rich" array shows the plain message with the TextView's default styling.
        if (rich != null) {
            for (int i = 0; i < rich.size(); i++) {
                setSpan(spannable, rich.getJSONObject(i));
            }
        }
        getHostView().setText(spannable);
        updateSize();
    }

    private void setSpan(SpannableString spannable, JSONObject item) {
        // Clamps the range to the text. Example: with a message of length 5, from -2 and to 9 give
        // 0..5. A missing "from" reads as 0, a missing "to" runs to the end, and an empty or
        // reversed range is skipped.
        int from = Math.max(0, item.getIntValue("from"));
        int to = Math.min(spannable.length(), item.containsKey("to") ? item.getIntValue("to") : spannable.length());
        if (from >= to) {
            return;
        }
        Context context = getContext();
        // Without "color", the TextView's current text colour is used, so the span keeps the
        // default look.
        int color = parseColor(item.getString("color"), getHostView().getCurrentTextColor());
        // Stays 0 when "font_size" is absent, and 0 later means no size span is added.
        int fontSizePx = item.containsKey("font_size") ? CmlToPxUtils.getPx(context, item.getFloatValue("font_size")) : 0;
        // Any box-related key sends the range to RadiusBackgroundSpan, which then carries colour
        // and size itself. No ForegroundColorSpan or AbsoluteSizeSpan is added for it.
        if (item.containsKey("background_color") || item.containsKey("border_color") || item.containsKey("radius")
                || item.containsKey("padding") || item.containsKey("margin")) {
            // 带背景框的片段：字号换算为sp（RadiusBackgroundSpan再乘以density）
            int fontSizeSp = Math.round(fontSizePx / context.getResources().getDisplayMetrics().density);
            // A missing radius or border_width reads as 0, and a missing background or border
            // colour as 0 (transparent). Missing padding or margin arrives as a null list.
            spannable.setSpan(new RadiusBackgroundSpan(context, fontSizeSp,
                    toFloatList(item.getJSONArray("padding")), toFloatList(item.getJSONArray("margin")),
                    CmlToPxUtils.getPx(context, item.getFloatValue("radius")), color,
                    parseColor(item.getString("background_color"), 0), parseColor(item.getString("border_color"), 0),
                    CmlToPxUtils.getPx(context, item.getFloatValue("border_width"))), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (fontSizePx > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(fontSizePx), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Each item gets at most one decoration, and the value must equal one of the two strings
        // exactly.
        String decoration = item.getString("text_decoration");
        if ("underline".equals(decoration)) {
            spannable.setSpan(new UnderlineSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("line-through".equals(decoration)) {
            spannable.setSpan(new StrikethroughSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Declared final so the anonymous span can capture it. A click fires "rtclick" with a map
        // that holds only this name, so the page tells ranges apart by their callback names.
        final String callback = item.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("callback", callback);
                    fireEvent("rtclick", StringUtils.setCmlJsonMap(map));
                }

                // The default implementation recolours and underlines the range. An empty body
                // leaves the paint as the other spans set it.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 保持片段自身的颜色和下划线设置
                }
            }, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 按文本内容测量并更新组件宽高（宽度不超过组件布局宽度）
     */
    private void updateSize() {
        // Measures with at most the layout width and unbounded height, then reports the measured
        // size to Weex. Before layout, getLayoutWidth is 0 and the screen width is the cap; on a
        // 1080 px wide screen, for example, the text wraps at 1080 px.
        TextView textView = getHostView();
        int maxWidth = getLayoutWidth() > 0 ? (int) getLayoutWidth() : textView.getResources().getDisplayMetrics().widthPixels;
        textView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        CmlWeexUtil.updateSize(this, textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }

    /**
     * Null or empty means the default colour. Any other string goes straight to Color.parseColor,
     * which throws on an unknown format.
     */
    private static int parseColor(String color, int defaultColor) {
        return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color);
    }

    /**
     * Null in gives null out, so absent padding or margin reaches RadiusBackgroundSpan as null
     * rather than as an empty list.
     */
    private static ArrayList<Float> toFloatList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<Float> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getFloatValue(i));
        }
        return list;
    }
}
