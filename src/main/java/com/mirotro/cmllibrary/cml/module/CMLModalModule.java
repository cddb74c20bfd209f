/*
 * Overrides the Chameleon SDK modal module's showToast, so messages appear as a centered custom
 * toast through ToastUtil instead of the base behaviour.
 */
package com.mirotro.cmllibrary.cml.module;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.extend.CmlModalModule;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;

@CmlModule(alias = "modal", global = false)
public class CMLModalModule extends CmlModalModule {
    private static final String MESSAGE = "message";
    private static final String DURATION = "duration";
    private static final String CONFIRM_TITLE = "confirmTitle";
    private static final String CANCEL_TITLE = "cancelTitle";

    public CMLModalModule(ICmlInstance cmlInstance) {
        super(cmlInstance);
    }

    @Override
    @CmlMethod(alias = "showToast")
    public void toast(Context context,
                      @CmlParam(name = MESSAGE)
                              String message,
                      @CmlParam(name = DURATION, admin = "2000")
                              int duration) {
        // The duration is reduced to Android's two toast lengths: above 3000 ms gives LONG,
        // otherwise SHORT, so both the default 2000 and exactly 3000 give SHORT. The toast uses
        // the application from AppUtils rather than the passed context.
        ToastUtil.customToastGravity(AppUtils.getApp(), message, duration > 3 * 1000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

}
