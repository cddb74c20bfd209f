/*
 * Builds the mask popup and the pull-to-refresh scroller directly through WXSDKEngine on a bare
 * activity. It drives them with real key and touch events and counts the fireEvent messages the
 * bridge records. setUp registers the library's components, wraps the activity in a new page
 * instance and clears the bridge's message list, so each test counts from zero. The events helper
 * filters that shared list by kind and name. pressBack and pull turn a user gesture into the event
 * sequence the views receive.
 */
package com.mirotro.cmllibrary.cml.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.didi.chameleon.weex.CmlWeexInstance;
import com.lxj.xpopup.core.BasePopupView;
import com.mirotro.cmllibrary.base.BaseApplication;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.component.WXComponent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The popup (mask) and pull-to-refresh containers as a page creates and drives them. */
@RunWith(RobolectricTestRunner.class)
public class PopupRefreshComponentsTest {
    /**
     * setup runs the activity through create, start and resume, so it is live when popups are
     * shown on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private WXSDKInstance page;

    @Before
    public void setUp() {
        // Components must be registered before createComponent can build them from their tag
        // names.
        BaseApplication.registerWeexComponent();
        page = new CmlWeexInstance(activity).getWXSDKInstance();
        // The bridge's message list outlives a single test, so clearing it makes every count below
        // belong to this test.
        WXBridgeManager.getInstance().clearMessages();
    }

    @Test
    public void maskOpensOnShowAndBackClosesItOnlyWhenBackdismissIsSet() {
        WXComponent mask = WXSDKEngine.createComponent(page, "mask-view-native",
                "{\"backdismiss\":false,\"show\":true}", null);
        // The popup's dialog is replaced when the popup shows again, so it is read again after
        // each show.
        Dialog dialog = ((BasePopupView) mask.getHostView()).dialog;
        assertTrue(dialog.isShowing());

        // With backdismiss false, back leaves the popup open and fires no handleHide.
        pressBack(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, events("handleHide").size());

        // Once backdismiss turns true, back closes the dialog and handleHide fires once.
        mask.updateProperties(props("backdismiss", true));
        pressBack(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(1, events("handleHide").size());

        // shown again (destroyed on dismiss, so in a new dialog) and closed from JS
        mask.updateProperties(props("show", true));
        dialog = ((BasePopupView) mask.getHostView()).dialog;
        assertTrue(dialog.isShowing());
        // closePop from JS returns true, closes the dialog and fires the second handleHide.
        assertTrue(mask.invoke("closePop", new JSONArray()));
        assertFalse(dialog.isShowing());
        assertEquals(2, events("handleHide").size());

        // without backdismiss, back closes the popup as the builder's default does
        dialog = ((BasePopupView) WXSDKEngine.createComponent(page, "mask-view-native", "{\"show\":true}", null).getHostView()).dialog;
        pressBack(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullingFiresRefreshAndLoadingUntilThePageAnswers() {
        // Both refresh and load-more are enabled, with more data available.
        WXComponent refresh = WXSDKEngine.createComponent(page, "refresh-scroller-view",
                "{\"enableRefresh\":true,\"enableUpLoad\":true,\"haveMoreData\":true}", null);
        ViewGroup frame = (ViewGroup) refresh.getHostView();

        // A 300 px drag down fires refresh. The repeat below must not, since refreshing has not
        // ended.
        pull(frame, 300);
        assertEquals(1, events("refresh").size());
        pull(frame, 300); // still refreshing: no second refresh
        assertEquals(1, events("refresh").size());

        // After refreshDisplay is set, a 300 px drag up fires one loading event.
        refresh.updateProperties(props("refreshDisplay", true));
        pull(frame, -300);
        assertEquals(1, events("loading").size());

        // the page answers there is no more data: load-more is switched off, refresh stays
        refresh.updateProperties(props("haveMoreData", false));
        pull(frame, -300);
        assertEquals(1, events("loading").size());
        // Refresh still answers after load-more was switched off, so a drag down fires the second
        // refresh.
        pull(frame, 300);
        assertEquals(2, events("refresh").size());
    }

    private static JSONObject props(String name, Object value) {
        JSONObject props = new JSONObject();
        props.put(name, value);
        return props;
    }

    /**
     * Returns the bridge messages of kind fireEvent whose name equals type, in recorded order, or
     * an empty list when there are none.
     */
    private static List<WXBridgeManager.Message> events(String type) {
        List<WXBridgeManager.Message> found = new ArrayList<>();
        for (WXBridgeManager.Message message : WXBridgeManager.getInstance().getMessages()) {
            if ("fireEvent".equals(message.kind) && type.equals(message.name)) {
                found.add(message);
            }
        }
        return found;
    }

    private static void pressBack(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's window is laid out and attached
        // Both down and up are sent because a dialog handles back on the key up that follows a
        // tracked key down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger drag of dy pixels (down when positive) from the middle of the frame, then release. */
    private static void pull(ViewGroup frame, int dy) {
        // All events share downTime t. Four moves each cover a quarter of dy: for dy 300 they
        // reach 575, 650, 725 and 800.
        long t = SystemClock.uptimeMillis();
        float y = 500;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int step = 1; step <= 4; step++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100,
                    y + dy * step / 4f, 0));
        }
        // Lifting at y + dy ends the drag and releases the pull.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
