/*
 * Describes a poster to draw: its overall size and background colour, plus an ordered list of view
 * items. Each ViewsBean carries a type and the properties that type may use, and its CssBean gives
 * its position. The beans only hold data and do no drawing or checking. Unset floats stay 0 and
 * unset strings stay null, so a missing value and an explicit 0 look the same.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;
import java.util.List;

/**
 * 分享海报绘制数据（尺寸按750设计宽度）
 * views.type:image、text、line、qrcode、rect
 */
public class SharePosterModel implements Serializable {
    /**
     * Poster width and height in the same design units as the item positions in CssBean.
     */
    private float width;
    private float height;
    private String background;
    /**
     * The list order is kept as given; nothing here sorts the items by position or type.
     */
    private List<ViewsBean> views;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<ViewsBean> getViews() {
        return views;
    }

    public void setViews(List<ViewsBean> views) {
        this.views = views;
    }

    /**
     * Holds the union of fields for every item type. Fields a given type does not use stay at
     * their defaults, and nothing checks that the type string is one of the listed ones.
     */
    public static class ViewsBean implements Serializable {
        private String type;
        private String url;
        private String text;
        private String color;
        /**
         * Font size in design units, the same scale as the positions in CssBean.
         */
        private float fontsize;
        /**
         * The property name derived from getLineSpaceing and setLineSpaceing is lineSpaceing.
         * Renaming these methods changes the key that any bean-based mapper reads.
         */
        private float lineSpaceing;
        /**
         * An int, so an unset value reads as 0.
         */
        private int maxLine;
        /**
         * A float in design units, and 0 when unset.
         */
        private float maxWidth;
        private float lineWidth;
        private String content;
        /**
         * Null when the item carries no position data; getCss does not create one.
         */
        private CssBean css;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public float getFontsize() {
            return fontsize;
        }

        public void setFontsize(float fontsize) {
            this.fontsize = fontsize;
        }

        public float getLineSpaceing() {
            return lineSpaceing;
        }

        public void setLineSpaceing(float lineSpaceing) {
            this.lineSpaceing = lineSpaceing;
        }

        public int getMaxLine() {
            return maxLine;
        }

        public void setMaxLine(int maxLine) {
            this.maxLine = maxLine;
        }

        public float getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
        }

        public float getLineWidth() {
            return lineWidth;
        }

        public void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public CssBean getCss() {
            return css;
        }

        public void setCss(CssBean css) {
            this.css = css;
        }
    }

    /**
     * Position and size of one item. top, left, width and height describe a box, and startX
     * through endY give two end points. All eight are floats in the poster's design units, with 0
     * as the default.
     */
    public static class CssBean implements Serializable {
        private float top;
        private float left;
        private float width;
        private float height;
        /**
         * Box items can leave these at 0, and items placed by their two end points can leave top
         * through height at 0; the class does not enforce either.
         */
        private float startX;
        private float startY;
        private float endX;
        private float endY;

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getStartX() {
            return startX;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public float getStartY() {
            return startY;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }

        public float getEndX() {
            return endX;
        }

        public void setEndX(float endX) {
            this.endX = endX;
        }

        public float getEndY() {
            return endY;
        }

        public void setEndY(float endY) {
            this.endY = endY;
        }
    }
}
