/*
 * Runs the app's first-launch consent dialog through the shared AppDriver under Robolectric and
 * checks the screens and stored version that each answer leaves. The two helpers read what the
 * driver does not report itself: whether the latest dialog is the consent one, and which URL the
 * top web screen last loaded.
 */
package com.valrezo.mall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;

import com.didi.chameleon.sdk.CmlEngine;
import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.ui.activity.WebActivity;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.valrezo.mall.application.ConfigSetting;
import com.valrezo.mall.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consent on first launch, its links and answers, the guide, and the next launch. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends ServedApp {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tells the consent dialog from any other by the privacy-policy link text among the latest
     * dialog's views; false when no dialog has been shown yet.
     */
    private boolean consentShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && AppDriver.texts(dialog.getWindow().getDecorView()).toString().contains("《隐私政策》");
    }

    /**
     * Expects the top screen to hold an fl_web WebView, as WebActivity does; the URL comes from
     * the Robolectric shadow, since nothing is really fetched.
     */
    private String webUrl() {
        WebView web = d.top().findViewById(R.id.fl_web);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheConfiguredPagesAndDeclineKeepsAsking() {
        d.launch();
        // The dialog is checked only after 400 ms of driver time, so it need not be up the moment
        // the app launches.
        d.waitFor(400);
        assertTrue(consentShown());
        d.tap("《用户协议》");
        assertTrue(d.top() instanceof WebActivity);
        assertEquals(ConfigSetting.instance().getUserAgreement(), webUrl());
        // The configured page must point at loopback, where the LoopbackServer of ServedApp runs.
        assertTrue(webUrl().startsWith("http://127.0.0.1:"));
        d.back();
        d.tap("《隐私政策》");
        assertEquals(ConfigSetting.instance().getPrivacy(), webUrl());
        d.back();

        d.tap("tv_agreement_no");
        // Declining closes every screen and stores no version, so the launch below must ask again.
        assertNull(d.top());
        assertEquals("", QWStorage.getStringValue(app, "version", ""));
        d.launch();
        d.waitFor(400);
        assertTrue(consentShown());
    }

    @Test
    public void acceptStartsTheSdksAndTheGuideEntersMainAndTheNextLaunchSkipsConsent() {
        d.launch();
        d.waitFor(400);
        // CmlEngine must not hold the application context before consent, and must hold it after
        // (checked below).
        assertTrue(CmlEngine.getInstance().getContext() != app);
        d.tap("tv_agreement_yes");
        assertEquals("[]", d.newToasts().toString());
        assertEquals("1.0.0", QWStorage.getStringValue(app, "version", ""));
        assertTrue(d.top() instanceof GuideActivity);
        assertEquals(app, CmlEngine.getInstance().getContext());
        // Two left swipes keep the guide open; the third opens MainActivity.
        d.swipe("vp_guide", "left");
        d.swipe("vp_guide", "left");
        assertTrue(d.top() instanceof GuideActivity);
        d.swipe("vp_guide", "left");
        assertTrue(d.top() instanceof MainActivity);

        d.launch();
        d.waitFor(400);
        // With a version stored the dialog stays away, and 1800 ms later the start screen has
        // moved on to MainActivity.
        assertTrue(!consentShown());
        d.waitFor(1800);
        assertTrue(d.top() instanceof MainActivity);
    }
}
