/*
 * Checks that BaseApplication.initSdk sets up the Chameleon host only once the stored version key
 * matches the app's version name, and what it registers when it does. The test first reads the
 * values MyApplication hands to BaseApplication and BaseKeyConstants. It then calls initSdk with a
 * different stored version and expects no HTTP adapter. A second call with the current version
 * must set every adapter. Last, a fresh page instance checks that a module call and two component
 * tags reach the registered classes.
 */
package com.mirotro.cmllibrary.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.chameleon.sdk.CmlEngine;
import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.weex.CmlWeexInstance;
import com.mirotro.cmllibrary.cml.CmlDegradeDefault;
import com.mirotro.cmllibrary.cml.MyLoggerDefault;
import com.mirotro.cmllibrary.cml.adapter.NavigationAdapter;
import com.mirotro.cmllibrary.cml.adapter.http.OkHttpAdapter;
import com.mirotro.cmllibrary.cml.adapter.imageloader.CmlImageLoader;
import com.mirotro.cmllibrary.cml.component.Input.QwInput;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.valrezo.mall.application.ConfigSetting;
import com.valrezo.mall.application.MyApplication;
import com.valrezo.mall.cml.WeexPDFView;
import com.valrezo.mall.main.MainActivity;

import org.apache.weex.WXSDKEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** BaseApplication starts in two steps: keys before consent, the page host once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationStartTest {

    @Test
    public void hostStartsOnlyAfterConsentWithAdaptersModulesAndComponents() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getApplication());
        assertEquals("com.valrezo.mall", BaseApplication.getApplicationId());
        assertEquals(MainActivity.class, BaseApplication.getMainActivityClass());
        // The host and the main tab list come from the app's ConfigSetting and from
        // MyApplication.PATHS.
        assertEquals(ConfigSetting.instance().getHost(), BaseKeyConstants.getIpPort());
        assertArrayEquals(MyApplication.PATHS, BaseKeyConstants.getMainTabList());

        // The HTTP adapter is cleared first, so a null after the first initSdk shows that this
        // call registered nothing, rather than that nothing was set before.
        CmlEnvironment.setHttpAdapter(null);
        // A stored version that differs from AppUtils.getVersionName leaves the HTTP adapter unset
        // after initSdk.
        QWStorage.setStringValue(app, BaseKeyConstants.STORAGE_KEY_VERSION, "0.0.1");
        BaseApplication.initSdk(app);
        assertNull(CmlEnvironment.getHttpAdapter());

        QWStorage.setStringValue(app, BaseKeyConstants.STORAGE_KEY_VERSION, AppUtils.getVersionName(app));
        BaseApplication.initSdk(app);
        assertTrue(CmlEnvironment.getHttpAdapter() instanceof OkHttpAdapter);
        assertTrue(CmlEnvironment.getNavigatorAdapter() instanceof NavigationAdapter);
        assertTrue(CmlEnvironment.getImageLoaderAdapter() instanceof CmlImageLoader);
        assertTrue(CmlEnvironment.getDegradeAdapter() instanceof CmlDegradeDefault);
        assertTrue(CmlEnvironment.getLoggerAdapter() instanceof MyLoggerDefault);
        // a page's JS reaches a library module and creates library and app components by tag
        CmlWeexInstance page = new CmlWeexInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(CmlEngine.getInstance().callNative(page, "modal", "showToast", "{\"message\":\"saved\"}", null));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // input resolves to the library's QwInput and pdf-view to the app's WeexPDFView, so tags
        // from both the library and the app are registered.
        assertTrue(WXSDKEngine.createComponent(page.getWXSDKInstance(), "input", "{}", null) instanceof QwInput);
        assertTrue(WXSDKEngine.createComponent(page.getWXSDKInstance(), "pdf-view", "{}", null) instanceof WeexPDFView);
    }
}
