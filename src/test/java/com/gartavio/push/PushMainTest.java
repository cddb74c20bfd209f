/*
 * Checks the push setup the app does after consent, and the pushUtils calls a page can make. The
 * single test consents and then reads the PushAgent singleton, expecting a device token and a
 * message handler class declared under PushMain. It feeds that handler a custom message and a
 * notification message built by message(), and clicks the notification. Last it calls pushUtils
 * methods through PageHost. The call() helper clears the driver's event log first, so each
 * returned string holds only that call's answer.
 */
package com.gartavio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.valrezo.mall.start.AppDriver;
import com.valrezo.mall.start.PageHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Push: registered with the SDKs after consent, its message and click handlers, and pushUtils. */
@RunWith(RobolectricTestRunner.class)
public class PushMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver d = new AppDriver();
    private final PageHost host = new PageHost(d);

    /**
     * body is spliced into the JSON raw, so it must itself be a JSON object literal, while type is
     * placed inside quotes and must not contain one. Every message gets the same msg_id.
     */
    private static UMessage message(String type, String body) throws Exception {
        return new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"" + type + "\",\"body\":" + body + "}"));
    }

    private String call(String method, String json) {
        d.events.clear();
        host.js("pushUtils." + method, json);
        return d.events.toString();
    }

    @Test
    public void pushRegistersAfterConsentHandlesMessagesAndAnswersPushUtils() throws Exception {
        d.consent();
        d.newToasts();
        PushAgent agent = PushAgent.getInstance(app);
        assertFalse(PushMain.DEVICE_TOKEN.isEmpty());
        // The check uses startsWith instead of equals, so any nested or anonymous class of
        // PushMain passes.
        assertTrue(agent.getMessageHandler().getClass().getName().startsWith(PushMain.class.getName()));

        // A custom message shows its custom text as a toast.
        agent.getMessageHandler().handleMessage(app, message("custom", "{\"custom\":\"订单已发货\"}"));
        d.waitFor(100);
        assertEquals(Arrays.asList("订单已发货"), d.newToasts());
        UMessage note = message("notification", "{\"title\":\"发货\",\"text\":\"订单9已发货\",\"builder_id\":1,"
                + "\"after_open\":\"go_custom\",\"custom\":\"order 9\"}");
        // The notification built for a notification message uses the notification_view layout and
        // a channel id of the package name plus _ID.
        Notification notification = ((UmengMessageHandler) agent.getMessageHandler()).getNotification(app, note);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        assertEquals(app.getPackageName() + "_ID", notification.getChannelId());
        // Clicking the notification toasts the message's custom value, here order 9.
        agent.getNotificationClickHandler().handleMessage(app, note);
        d.waitFor(100);
        assertEquals(Arrays.asList("order 9"), d.newToasts());

        // Both times come back as HH:mm: 22:30 stays as it is and a bare 7 becomes 07:00. In the
        // next call, an empty start and no end give 00:00-00:00.
        String answer = call("setNoDisturbMode", "{\"startTime\":\"22:30\",\"endTime\":\"7\"}");
        assertTrue(answer, answer.contains("success=true") && answer.contains("message=22:30-07:00"));
        assertTrue(call("setNoDisturbMode", "{\"startTime\":\"\"}").contains("message=00:00-00:00"));
        assertTrue(call("setAlias", "{\"alias\":\"u-1\",\"aliasType\":\"uuid\"}").contains("success=true"));
        assertTrue(call("addAlias", "{\"alias\":\"u-2\",\"aliasType\":\"uuid\"}").contains("success=true"));
        assertTrue(call("deleteAlias", "{\"alias\":\"u-1\",\"aliasType\":\"uuid\"}").contains("success=true"));
    }
}
