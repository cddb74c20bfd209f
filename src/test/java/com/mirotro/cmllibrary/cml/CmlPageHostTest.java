/*
 * Checks two paths through the page host without the app's initSdk. One test initializes CmlEngine
 * with the app and calls a module by its alias from a bare page instance. The other registers the
 * Weex components and builds a password input inside a refresh-scroller-view. Answers and errors
 * land in the same local list, errors as "code msg", so one assertion on the list covers both
 * outcomes. The activity field is a plain Robolectric activity, used in this file only as each
 * page instance's context.
 */
package com.mirotro.cmllibrary.cml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.didi.chameleon.sdk.CmlEngine;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.weex.CmlWeexInstance;
import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.valrezo.mall.application.MyApplication;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** JS pages reach the app's registered modules and components through the page host. */
@RunWith(RobolectricTestRunner.class)
public class CmlPageHostTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void registeredModulesAnswerJsCallsByAlias() {
        // CmlEngine is initialized here directly, since this test does not go through initSdk.
        CmlEngine.getInstance().init(app, app);
        CmlWeexInstance page = new CmlWeexInstance(activity);
        final List<Object> answers = new ArrayList<>();
        CmlCallback<Object> callback = new CmlCallback<Object>() {
            @Override
            public void onCallback(Object data) {
                answers.add(data);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };

        // The app's own package name is asked for, so the expected answer is install true.
        assertTrue(CmlEngine.getInstance().callNative(page, "publicMethod", "checkApkExist",
                "{\"packageName\":\"" + app.getPackageName() + "\"}", callback));
        // The list must hold exactly this one answer, with no error entry.
        assertEquals("[{\"install\":true}]", answers.toString());
    }

    @Test
    public void inputFromTagKeepsPasswordVisibleInsideTheRefreshContainer() {
        // Registers the tags directly, without initSdk.
        BaseApplication.registerWeexComponent();
        WXSDKInstance page = new CmlWeexInstance(activity).getWXSDKInstance();
        WXVContainer scroller = (WXVContainer) WXSDKEngine.createComponent(page, "refresh-scroller-view",
                "{\"enableRefresh\":true,\"refreshDisplay\":true}", null);
        // The scroller is passed as the parent, so the input's view is placed inside the
        // scroller's ptr_linear layout, as the last assertion checks.
        WXComponent input = WXSDKEngine.createComponent(page, "input",
                "{\"type\":\"password\",\"value\":\"s3cret\"}", scroller);

        EditText edit = (EditText) input.getHostView();
        assertEquals("s3cret", edit.getText().toString());
        // A password input keeps its text visible: HideReturnsTransformationMethod shows every
        // character, unlike PasswordTransformationMethod.
        assertTrue(edit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertSame(scroller.getHostView().findViewById(R.id.ptr_linear), edit.getParent());
    }
}
