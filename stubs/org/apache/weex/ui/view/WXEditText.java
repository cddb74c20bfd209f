// Stand-in for Apache Weex's WXEditText (not served for the JVM): host view of input components.
package org.apache.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
    }
}
