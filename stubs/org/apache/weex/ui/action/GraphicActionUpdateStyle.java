// Stand-in for Apache Weex's GraphicActionUpdateStyle (not served for the JVM): applies a style
// map to the component with that ref on the render side.
package org.apache.weex.ui.action;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.dom.CSSShorthand;
import org.apache.weex.ui.component.WXComponent;

import java.util.Map;

public class GraphicActionUpdateStyle {
    private final WXSDKInstance instance;
    private final String ref;
    private final Map<String, Object> style;

    /** padding, margin, border and byPesudo only matter to a layout engine, which is not run here. */
    public GraphicActionUpdateStyle(WXSDKInstance instance, String ref, Map<String, Object> style,
                                    CSSShorthand padding, CSSShorthand margin, CSSShorthand border, boolean byPesudo) {
        this.instance = instance;
        this.ref = ref;
        this.style = style;
    }

    public void executeActionOnRender() {
        WXComponent component = instance.getComponent(ref);
        if (component != null) {
            component.updateStyle(style);
        }
    }
}
