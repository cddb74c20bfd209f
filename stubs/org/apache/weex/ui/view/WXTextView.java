// Stand-in for Apache Weex's WXTextView (not served for the JVM): host view of text components.
package org.apache.weex.ui.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Extends TextView in this stub; Weex's own WXTextView extends View and draws a prepared text
 * layout.
 */
public class WXTextView extends TextView {
    public WXTextView(Context context) {
        super(context);
    }
}
