/*
 * Draws a run of text as an inline badge: a rounded rectangle, filled and/or outlined, around the
 * text, with padding and margin on each side. The constructor converts the padding and margin
 * lists once into four pixel values each. getSize reserves the horizontal space that draw then
 * paints into, and both work on the same resized copy of the paint.
 */
package com.mirotro.cmllibrary.cml.component.richtext.richinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;

import java.util.ArrayList;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private int bgColor;
    private float radius;
    private int textColor;
    private ArrayList<Integer> mPadding;
    private ArrayList<Integer> mMargin;
    private int fontSize = -1;
    private boolean isSp = true;
    private int borderColor;
    private float borderWidth;

    public RadiusBackgroundSpan(Context context, int fontSize, ArrayList<Float> padding, ArrayList<Float> margin,float radius,  int color, int bg_color, int border_color, float border_width) {
        this.fontSize = fontSize;
        this.mPadding = cpxToPx(context, padding);
        this.mMargin = cpxToPx(context, margin);
        this.radius = radius;
        this.textColor = color;
        this.bgColor = bg_color;
        this.borderColor = border_color;
        this.borderWidth = border_width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the resized text width plus the padding and margin at indices 1 and 3. cpxToPx
        // always returns four entries, so these indices exist. Example: text 40, padding [2,6,2,6]
        // and margin all 0 give 52.
        return (int) (getCustomTextPaint(paint).measureText(text, start, end) + mPadding.get(1) + mPadding.get(3)+mMargin.get(1)+mMargin.get(3));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint customTextPaint = getCustomTextPaint(paint);

        //获得需要绘画内容的长度
        int width = (int) customTextPaint.measureText(text, start, end);

        Paint.FontMetrics metrics = customTextPaint.getFontMetrics();
        RectF rect = new RectF();

        // The box spans the font's full top-to-bottom extent around baseline y, not the line's top
        // and bottom.
        rect.top = (int) (y + metrics.top);
        rect.bottom = (int) (y + metrics.bottom);
        // Index 3 is the left side, so the box starts after the left margin. The right margin only
        // adds reserved space in getSize.
        rect.left = (int) (x+mMargin.get(3));
        rect.right = (int) (rect.left + width+ mPadding.get(1) + mPadding.get(3));

        if(bgColor!=0){//=0的时候画透明色背景
            customTextPaint.setColor(bgColor);
            canvas.drawRoundRect(rect, radius, radius, customTextPaint);
        }

        if(borderColor!=0){

            //画边框
            customTextPaint.setColor(borderColor);

            //设置边框
            customTextPaint.setStyle(Paint.Style.STROKE);
            customTextPaint.setStrokeWidth(borderWidth);


            canvas.drawRoundRect(rect, radius, radius, customTextPaint);
            // Restores the fill style so the drawText below is filled rather than outlined.
            customTextPaint.setStyle(Paint.Style.FILL);
        }

        customTextPaint.setColor(textColor);//设置字体颜色
        canvas.drawText(text, start, end, x + mPadding.get(3)+mMargin.get(3), y, customTextPaint);
    }


    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Works on a copy so the paint passed in is left unchanged.
        TextPaint paint = new TextPaint(srcPaint);
        if (fontSize != -1 && fontSize != 0){
            // isSp is never changed, so the size is scaled by density: 14 at density 2 gives 28.
            paint.setTextSize(isSp ? fontSize * paint.density : fontSize);
        }

        return paint;
    }


    /***
     * @param padding 待转换后px值列表，单位：cpx
     */
    public static ArrayList<Integer> cpxToPx(Context context,ArrayList<Float> padding){
        ArrayList<Integer> rst = new ArrayList<>();
        if (padding!=null && padding.size()==2){
            for (Float f:padding){
                rst.add(CmlToPxUtils.getPx(context, f));
            }
            // Two values are repeated to make four: [a, b] becomes [a, b, a, b].
            rst.addAll(rst);

        }else if(padding!=null && padding.size()==4){
            for (Float f:padding){
                rst.add(CmlToPxUtils.getPx(context, f));
            }

        }else {
            // Null or any size other than two or four yields four zeros.
            rst.add(0);
            rst.add(0);
            rst.add(0);
            rst.add(0);
        }

        return rst;

    }


}
