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

/** Push: started with the SDKs after consent, its message and click handlers, and pushUtils. */
@RunWith(RobolectricTestRunner.class)
public class PushMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver d = new AppDriver();
    private final PageHost host = new PageHost(d);

    private static UMessage message(String body) throws Exception {
        return new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":" + body + "}"));
    }

    @Test
    public void pushStartsAfterConsentAndHandlesMessagesAndClicks() throws Exception {
        PushAgent agent = PushAgent.getInstance(app);
        d.launch();
        d.waitFor(400);
        assertFalse(agent.getMessageHandler().getClass().getName().startsWith(PushMain.class.getName()));
        d.tap("tv_agreement_yes");
        d.newToasts();
        assertTrue(agent.getMessageHandler().getClass().getName().startsWith(PushMain.class.getName()));
        assertEquals(1, agent.getMuteDurationSeconds());

        agent.getMessageHandler().handleMessage(app, message("{\"custom\":\"订单已发货\"}"));
        d.waitFor(100);
        assertEquals(Arrays.asList("订单已发货"), d.newToasts());

        UMessage note = message("{\"title\":\"发货\",\"text\":\"订单9已发货\",\"builder_id\":1,"
                + "\"after_open\":\"go_custom\",\"custom\":\"order 9\"}");
        Notification notification = ((UmengMessageHandler) agent.getMessageHandler()).getNotification(app, note);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        assertEquals(app.getPackageName() + "_ID", notification.getChannelId());
        agent.getNotificationClickHandler().handleMessage(app, note);
        d.waitFor(100);
        assertEquals(Arrays.asList("order 9"), d.newToasts());
    }

    @Test
    public void pushUtilsAnswerThePage() {
        d.launch();
        d.waitFor(400);
        d.tap("tv_agreement_yes");
        host.js("pushUtils.setNoDisturbMode", "{\"startTime\":\"22:30\",\"endTime\":\"7\"}");
        assertTrue(d.events.toString().contains("-> {success=true, message=22:30-07:00}"));
        PushAgent agent = PushAgent.getInstance(app);
        assertEquals(Arrays.asList(22, 30, 7, 0), Arrays.asList(agent.getNoDisturbStartHour(),
                agent.getNoDisturbStartMinute(), agent.getNoDisturbEndHour(), agent.getNoDisturbEndMinute()));
        host.js("pushUtils.setNoDisturbMode", "{\"startTime\":\"\"}");
        assertTrue(d.events.toString().contains("message=00:00-00:00"));

        for (String method : new String[]{"setAlias", "addAlias", "deleteAlias"}) {
            d.events.clear();
            host.js("pushUtils." + method, "{\"alias\":\"u-1\",\"aliasType\":\"uuid\"}");
            d.waitFor(2000);
            assertTrue(method + d.events, d.events.toString().contains("callback pushUtils." + method + " -> {success="));
        }
    }
}
