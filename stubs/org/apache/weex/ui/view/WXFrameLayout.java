// Stand-in for Apache Weex's WXFrameLayout (not served for the JVM): host view of div-like
// components.
package org.apache.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }
}
