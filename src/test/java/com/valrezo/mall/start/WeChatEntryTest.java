/*
 * Plays WeChat's replies to the app's entry activities and checks what reaches the page. Each
 * login test primes the static type and callback of CMLThirdLoginModule as a page's login request
 * would, delivers a response intent built by AppStart.wechatIntent, then waits for the entry
 * activity to finish. The code exchange goes to the host named by a system property, which
 * normally reaches the class's LoopbackServer and which one test points elsewhere. Payment results
 * are read back from the messages WXBridgeManager records.
 */
package com.valrezo.mall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.chameleon.sdk.module.CmlCallback;
import com.mirotro.cmllibrary.cml.module.CMLThirdLoginModule;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrezo.mall.application.ConfigSetting;
import com.valrezo.mall.wxapi.WXEntryActivity;

import org.apache.weex.bridge.WXBridgeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** WeChat's answers to the app: a login code exchanged for a token, and a payment result. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest extends ServedApp {
    /**
     * Each map passed to onCallback, in delivery order; onError adds nothing.
     */
    private final List<Map<String, Object>> answers = new ArrayList<>();

    /**
     * Must run before every answer, because the entry activity clears CML_CALLBACK once it has
     * answered (asserted below).
     */
    private void loginStarted() {
        CMLThirdLoginModule.TYPE = 0;
        CMLThirdLoginModule.CML_CALLBACK = new CmlCallback<Map<String, Object>>() {
            @Override
            public void onCallback(Map<String, Object> data) {
                answers.add(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
    }

    /**
     * Polls at most 50 times at 100 ms, about 5 s of driver time, until the entry activity leaves
     * the top; it does not fail if the activity stays, so later asserts catch that.
     */
    private void answer(BaseResp resp, String entry) {
        d.deliver(AppStart.wechatIntent(resp, entry));
        for (int i = 0; i < 50 && d.top() instanceof WXEntryActivity; i++) {
            d.waitFor(100);
        }
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginCodeIsExchangedForATokenAndAnswered() throws Exception {
        loginStarted();
        answer(auth(BaseResp.ErrCode.ERR_OK, "C1"), ".wxapi.WXEntryActivity");
        // takeRequest gives null after one second if no exchange arrived; the WeChat code must be
        // sent as the code query parameter.
        RecordedRequest request = server.server().takeRequest(1, TimeUnit.SECONDS);
        assertEquals("C1", request.getRequestUrl().queryParameter("code"));
        // The expected values are what the loopback server returns for code C1, so they show the
        // token response was parsed and passed on.
        assertEquals("openid-C1", answers.get(0).get("openid"));
        assertEquals("token-C1", answers.get(0).get("access_token"));
        // Answering consumes the callback and finishes the entry activity.
        assertNull(CMLThirdLoginModule.CML_CALLBACK);
        assertNull(d.top());

        answers.clear();
        loginStarted();
        // A denied login passes WeChat's own error code on as return_code.
        answer(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null), ".wxapi.WXEntryActivity");
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, answers.get(0).get("return_code"));
    }

    @Test
    public void exchangeFailureOfflineOrAnErrorOrEmptyBodyIsAnswered() throws Exception {
        // The property is process-wide, so its value is kept and restored in finally for later
        // tests.
        String host = System.getProperty(ConfigSetting.WX_API_PROPERTY);
        MockWebServer wx = new MockWebServer();
        // Served in order to C3 and C4: a body carrying WeChat's errcode 40163, then an empty 200
        // response.
        wx.enqueue(new MockResponse().setBody("{\"errcode\":40163,\"errmsg\":\"code been used\"}"));
        wx.enqueue(new MockResponse());
        // Nothing listens on port 1 of loopback, so the exchange for C2 fails to connect, the
        // offline case.
        System.setProperty(ConfigSetting.WX_API_PROPERTY, "http://127.0.0.1:1");
        try {
            loginStarted();
            answer(auth(BaseResp.ErrCode.ERR_OK, "C2"), ".wxapi.WXEntryActivity");
            System.setProperty(ConfigSetting.WX_API_PROPERTY, "http://" + wx.getHostName() + ":" + wx.getPort());
            for (String code : new String[]{"C3", "C4"}) {
                loginStarted();
                answer(auth(BaseResp.ErrCode.ERR_OK, code), ".wxapi.WXEntryActivity");
            }
        } finally {
            System.setProperty(ConfigSetting.WX_API_PROPERTY, host);
            wx.shutdown();
        }
        // Each of the three failures must reach the page once with return_code -1; the second
        // answer, for C3, carries the errcode in its message.
        assertEquals(3, answers.size());
        for (Map<String, Object> answer : answers) {
            assertEquals(-1, answer.get("return_code"));
        }
        assertTrue(String.valueOf(answers.get(1).get("message")).contains("40163"));
        assertNull(d.top());
    }

    @Test
    public void payResultGoesToThePage() {
        d.firstRun();
        // Messages recorded before this point are dropped, so only those from the two payments
        // below are counted.
        WXBridgeManager.getInstance().clearMessages();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        answer(paid, ".wxapi.WXPayEntryActivity");
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(cancelled, ".wxapi.WXPayEntryActivity");
        List<String> sent = new ArrayList<>();
        for (WXBridgeManager.Message m : WXBridgeManager.getInstance().getMessages()) {
            // Only invokeJs calls to payResListener of the Payment module count.
            if ("invokeJs".equals(m.kind) && "Payment".equals(m.target) && "payResListener".equals(m.name)) {
                sent.add(String.valueOf(m.data));
            }
        }
        assertEquals(2, sent.size());
        // The data holds JSON nested in a string, hence the escaped quotes; errCode 0 is sent as
        // code "0" with 支付成功, and ERR_USER_CANCEL as code "-1" with 取消支付.
        assertTrue(sent.get(0), sent.get(0).contains("code\\\":\\\"0\\\"") && sent.get(0).contains("支付成功"));
        assertTrue(sent.get(1), sent.get(1).contains("code\\\":\\\"-1\\\"") && sent.get(1).contains("取消支付"));
    }
}
