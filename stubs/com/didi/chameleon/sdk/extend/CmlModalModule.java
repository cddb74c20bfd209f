// Stand-in for Didi Chameleon's built-in modal module (not served for the JVM): shows a page's
// toast message.
package com.didi.chameleon.sdk.extend;

import android.content.Context;
import android.widget.Toast;

import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;

@CmlModule(alias = "modal", global = false)
public class CmlModalModule {
    protected final ICmlInstance cmlInstance;

    public CmlModalModule(ICmlInstance cmlInstance) {
        this.cmlInstance = cmlInstance;
    }

    /** Long toast when duration (ms) is over 3000, else short. */
    @CmlMethod(alias = "showToast")
    public void toast(Context context, @CmlParam(name = "message") String message,
                      @CmlParam(name = "duration", admin = "2000") int duration) {
        Toast.makeText(context, message, duration > 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
