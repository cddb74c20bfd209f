/*
 * Robolectric tests for the imMethod calls a page makes, run through AppDriver and PageHost. They
 * open a chat and check the logged-in TIMManager user, the title and sent messages, show that the
 * platform flag picks a different conversation, and check that logout clears the user and
 * refreshing the sign logs in again. A second test checks that an expired sign is returned to the
 * page as a callback code with no toast, while an unreadable sign shows a toast and leaves no one
 * logged in.
 */
package com.gartavio.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gartavio.im.activity.IMActivity;
import com.tencent.imsdk.TIMManager;
import com.valrezo.mall.start.AppDriver;
import com.valrezo.mall.start.PageHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;

/** imMethod from a page: chat opened on the right conversation, login, sign refresh, logout. */
@RunWith(RobolectricTestRunner.class)
public class CMLImModuleTest {
    private final AppDriver d = new AppDriver();
    private final PageHost host = new PageHost(d);

    @Before
    public void consent() {
        // Each test starts with consent given, and the first newToasts call empties the toast list
        // so later checks see only this test's toasts.
        d.consent();
        d.newToasts();
    }

    /** A UserSig in Tencent's TLS format issued to the user, valid for the given seconds. */
    private static String sig(String user, long seconds) {
        // The sign's validity starts from the current time in seconds and lasts the given number
        // of seconds, so a negative value gives a sign that is already expired.
        String json = "{\"TLS.identifier\":\"" + user + "\",\"TLS.time\":" + System.currentTimeMillis() / 1000
                + ",\"TLS.expire\":" + seconds + "}";
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] out = new byte[512];
        // One deflate call into 512 bytes is enough for this short JSON; n is the number of
        // compressed bytes.
        int n = deflater.deflate(out);
        // After Base64 encoding, +, / and = are replaced with *, - and _ as the sign format
        // requires.
        return Base64.getEncoder().encodeToString(Arrays.copyOf(out, n)).replace('+', '*').replace('/', '-').replace('=', '_');
    }

    private void open(boolean platform, String userSig) {
        // Both conversations use the same store, platform and user ids, so only the isPlatform
        // flag tells them apart.
        host.js("imMethod.weexOpenIM", "{\"imInfo\":{\"isPlatform\":" + platform + ",\"storeUuid\":\"store-7\","
                + "\"platformId\":\"platform-1\",\"storeName\":\"Shop 7\",\"customerUuid\":\"u-1\",\"userSig\":\"" + userSig + "\"}}");
    }

    private String chat() {
        return AppDriver.texts(d.top().findViewById(R.id.chat_layout)).toString();
    }

    private void send(String text) {
        input(d.top().findViewById(R.id.chat_layout)).setText(text);
        d.tap("发送");
    }

    /**
     * Depth-first search returning the first EditText in the chat layout, or null when there is
     * none.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = input(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void openChatLogsInSendsRefreshesSignAndLogsOut() {
        open(false, sig("u-1", 3600));
        assertTrue(d.top() instanceof IMActivity);
        assertEquals("u-1", TIMManager.getInstance().getLoginUser());
        assertTrue(AppDriver.texts(d.top().findViewById(R.id.titlebar)).contains("Shop 7"));
        send("hello");
        assertTrue(chat().contains("u-1: hello"));
        d.back();

        // the platform flag picks platformId: another conversation, without the store's message
        open(true, sig("u-1", 3600));
        // The platform conversation does not show the message sent to the store.
        assertFalse(chat().contains("hello"));
        d.back();
        open(false, sig("u-1", 3600));
        // Reopening the store conversation still shows the earlier message, so history stays with
        // its conversation.
        assertTrue(chat().contains("u-1: hello"));
        d.back();

        host.js("imMethod.weexLogOut", "{}");
        assertEquals("", TIMManager.getInstance().getLoginUser());
        // Refreshing the sign alone logs the user back in, with no chat opened.
        host.js("imMethod.weexIMRefreshUserSign", "{\"imInfo\":{\"customerUuid\":\"u-1\",\"userSig\":\"" + sig("u-1", 60) + "\"}}");
        assertEquals("u-1", TIMManager.getInstance().getLoginUser());
        host.js("imMethod.weexLogOut", "{}");
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void anExpiredSignGoesToThePageAndOtherLoginErrorsAreShown() {
        open(false, sig("u-1", -60));
        // The expired sign comes back to the page as a callback with this code instead of being
        // shown.
        assertTrue(d.events.toString(), d.events.toString().contains("callback imMethod.weexOpenIM -> {code=6206}"));
        assertTrue(d.newToasts().isEmpty());
        send("lost");
        // Without a login, a sent message does not appear in the chat.
        assertFalse(chat().contains("lost"));
        d.back();

        open(false, "not-a-sig");
        // A sign that cannot be read shows this toast and leaves the login user empty.
        assertEquals(Arrays.asList("(70003)userSig is invalid"), d.newToasts());
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }
}
