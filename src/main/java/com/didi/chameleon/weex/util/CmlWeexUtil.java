/*
 * Resizes a rendered Weex component in place, keeping its current top-left corner. updateSize
 * derives the new edges from the component's layout position and applies them. It then sends the
 * position's edges as a style update through updateStyle. updateStyle re-pushes the layout width
 * and height to the bridge.
 */
package com.didi.chameleon.weex.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.action.GraphicActionUpdateStyle;
import org.apache.weex.ui.action.GraphicPosition;
import org.apache.weex.ui.component.WXComponent;

public class CmlWeexUtil {

    /**
     * The new edges are offsets from the existing origin: with top 10 and height 50, bottom
     * becomes 60. Note that updateDemission receives height before width.
     */
    public static void updateSize(WXComponent weexView, int width, int height) {

        GraphicPosition graphicPosition = weexView.getLayoutPosition();
        float top = graphicPosition.getTop();
        float bottom = graphicPosition.getTop() + height;
        float left = graphicPosition.getLeft();
        float right = graphicPosition.getLeft() + width;
        weexView.updateDemission(top, bottom, left, right, height, width);

        // The map sends only the four edge keys, read back from the same position object.
        Map<String, Object> updates = new HashMap<>(4);
        updates.put("top", graphicPosition.getTop());
        updates.put("bottom", graphicPosition.getBottom());
        updates.put("left", graphicPosition.getLeft());
        updates.put("right", graphicPosition.getRight());
        updateStyle(weexView, updates);
    }

    /**
     * The action runs directly on the render side, with the component's current padding, margin
     * and border.
     */
    private static void updateStyle(WXComponent component, Map<String, Object> styles) {
        new GraphicActionUpdateStyle(component.getInstance(), component.getRef(), styles,
                component.getPadding(), component.getMargin(), component.getBorder(),
                false
        ).executeActionOnRender();

        // 样式更新后重新设置布局宽高
        if (component.getLayoutWidth() != 0 || component.getLayoutHeight() != 0) {
            // Width and height are both sent whenever either is nonzero. When both are zero,
            // nothing reaches the bridge.
            WXBridgeManager.getInstance().setStyleWidth(
                    component.getInstanceId(),
                    component.getRef(),
                    component.getLayoutWidth());
            WXBridgeManager.getInstance().setStyleHeight(
                    component.getInstanceId(),
                    component.getRef(),
                    component.getLayoutHeight());
        }
    }
}
