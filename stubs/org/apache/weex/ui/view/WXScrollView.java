// Stand-in for Apache Weex's WXScrollView (not served for the JVM): host view of scroller
// components.
package org.apache.weex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class WXScrollView extends ScrollView {
    public WXScrollView(Context context) {
        super(context);
    }

    public WXScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
