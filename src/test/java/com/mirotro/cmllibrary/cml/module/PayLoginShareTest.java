/*
 * Drives a page's calls to the pay, third-party login and share modules and checks what reaches
 * the page's JavaScript, the answers list or other apps on the device. Each test opens a page
 * through CmlPage, then calls a module method with a JSON argument whose "data" field is itself a
 * JSON string. It reads the outcome from p.sent("invokeJs"), p.answers or the intents that
 * p.started() reports. Where WeChat matters, a test calls once without the client, installs it
 * through p.d, drains the started intents and calls again, so only the second call can reach
 * WeChat.
 */
package com.mirotro.cmllibrary.cml.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrezo.mall.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** cmlPayModule (weixin, alipay), thirdLogin and ThirdShareModule from a page. */
@RunWith(RobolectricTestRunner.class)
public class PayLoginShareTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with its own page
     * harness.
     */
    private final CmlPage p = new CmlPage();

    /**
     * Returns the newest message sent through invokeJs, or null if there is none; the assertions
     * pass it as their failure message, so a failed check shows what the page last got.
     */
    private String lastToJs() {
        List<String> sent = p.sent("invokeJs");
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void weixinPayBuildsTheRequestForWeChat() throws Exception {
        p.open("/pages/order/pay", null);
        // The payment fields travel as a JSON string nested in the "data" string, which is why the
        // escaping is doubled; prepayid, package and partnerid reappear as extras in the intent
        // checked at the end.
        String order = "{\"data\":\"{\\\"appid\\\":\\\"wx5f0\\\",\\\"partnerid\\\":\\\"1900000109\\\",\\\"prepayid\\\":\\\"wx2017\\\","
                + "\\\"package\\\":\\\"Sign=WXPay\\\",\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1412000000\\\",\\\"sign\\\":\\\"C380BEC2\\\"}\"}";
        // With no "data" field, the message to Payment.payResListener carries -3; the call after
        // it has the order but no WeChat installed, and carries -2.
        p.call("cmlPayModule", "weixin", "{}");
        assertTrue(lastToJs(), lastToJs().contains("Payment.payResListener") && lastToJs().contains("-3"));
        p.call("cmlPayModule", "weixin", order);
        assertTrue(lastToJs().contains("-2"));

        p.d.install("com.tencent.mm");
        // Drains the intents started so far, so the next started() holds only what this pay call
        // sent.
        p.started();
        p.call("cmlPayModule", "weixin", order);
        // The check reads the string form of the started intents: the pay entry activity named in
        // the installed client's meta-data, plus request fields whose keys start with
        // _wxapi_payreq_.
        String toWeChat = p.started().toString();
        assertTrue(toWeChat, toWeChat.contains(".plugin.base.stub.WXPayEntryActivity") && toWeChat.contains("_wxapi_payreq_prepayid=wx2017")
                && toWeChat.contains("_wxapi_payreq_packagevalue=Sign=WXPay") && toWeChat.contains("_wxapi_payreq_partnerid=1900000109"));
    }

    @Test
    public void alipayAnswersThePageByItsResultStatus() {
        p.open("/pages/order/pay", null);
        // No result is queued with answerNextPayment yet, so after the wait the page gets 取消支付.
        p.call("cmlPayModule", "alipay", "{\"data\":\"{\\\"response\\\":\\\"app_id=2021&biz_content=x&sign=y\\\"}\"}");
        // The Alipay answer arrives later rather than during the call, so 300 ms pass before the
        // page's last message is read.
        p.d.waitFor(300);
        assertTrue(lastToJs(), lastToJs().contains("Payment.payResListener") && lastToJs().contains("取消支付"));
        // Queues the status, result and memo for the next payment; status 9000 leads to 支付成功, and
        // 4000 below leads to 支付失败.
        PayTask.answerNextPayment("9000", "{}", "");
        p.call("cmlPayModule", "alipay", "{\"data\":\"{\\\"response\\\":\\\"app_id=2021\\\"}\"}");
        p.d.waitFor(300);
        assertTrue(lastToJs().contains("支付成功"));
        PayTask.answerNextPayment("4000", "", "系统繁忙");
        p.call("cmlPayModule", "alipay", "{\"data\":\"{\\\"response\\\":\\\"app_id=2021\\\"}\"}");
        p.d.waitFor(300);
        assertTrue(lastToJs().contains("支付失败"));
        // As with weixin, a missing "data" field gives -3, and it is read without waiting.
        p.call("cmlPayModule", "alipay", "{}");
        assertTrue(lastToJs().contains("-3"));
    }

    @Test
    public void wxLoginAsksWeChatAndTheCodeComesBackToThePage() throws Exception {
        p.open("/pages/account/login", null);
        // Without WeChat installed, the first answer carries return_code -1 and a toast asks the
        // user to install the client.
        p.call("thirdLogin", "wxLoginCode", "{}");
        assertEquals(-1, ((Map<?, ?>) p.answers.get(0)).get("return_code"));
        assertTrue(p.d.newToasts().contains("请先安装微信客户端"));

        p.d.install("com.tencent.mm");
        p.started();
        p.call("thirdLogin", "wxLoginCode", "{}");
        String toWeChat = p.started().toString();
        // The auth request goes to WeChat's entry stub activity and asks for the snsapi_userinfo
        // scope.
        assertTrue(toWeChat, toWeChat.contains(".plugin.base.stub.WXEntryActivity") && toWeChat.contains("_wxapi_sendauth_req_scope=snsapi_userinfo"));

        // Plays WeChat's reply: a SendAuth response with errCode 0 and a code, handed to the app's
        // WXEntryActivity as built by Robolectric.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "061abc";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // The reply produces the second answer (index 1), with return_code 0 and the same code.
        Map<?, ?> answer = (Map<?, ?>) p.answers.get(1);
        assertEquals(0, answer.get("return_code"));
        assertEquals("061abc", answer.get("code"));
    }

    @Test
    public void shareWithTheAppsKeysSendsWebLinksMiniProgramsAndImagesToTheInstalledClient() throws Exception {
        p.open("/pages/goods/detail", null);
        p.call("ThirdShareModule", "shareUMFunction", "{}");
        // An empty argument is answered through QwShareOperation.UMShareListener with -2.
        assertTrue(lastToJs(), lastToJs().contains("QwShareOperation.UMShareListener") && lastToJs().contains("-2"));

        // Platform 3 with WeChat absent only shows the install toast; nothing is sent.
        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":3,\\\"title\\\":\\\"好物\\\",\\\"link\\\":\\\"https://m.example.com/p/7\\\"}\"}");
        assertTrue(p.d.newToasts().contains("请安装微信客户端"));
        p.d.install("com.tencent.mm");
        p.d.install("com.sina.weibo");
        p.started();
        // With the clients installed, a web link share becomes an ACTION_SEND intent whose text
        // holds the link and the desc.
        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":3,\\\"title\\\":\\\"好物\\\",\\\"desc\\\":\\\"限时\\\",\\\"link\\\":\\\"https://m.example.com/p/7\\\"}\"}");
        String sent = p.started().toString();
        assertTrue(sent, sent.contains("android.intent.action.SEND") && sent.contains("https://m.example.com/p/7") && sent.contains("限时"));
        assertTrue(lastToJs().contains("分享成功"));

        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":5,\\\"title\\\":\\\"海报\\\",\\\"imageUrl\\\":\\\"https://img.example.com/poster.png\\\",\\\"link\\\":\\\"https://m.example.com/p/7\\\"}\"}");
        sent = p.started().toString();
        // With an image URL on platform 5, the text checked is the title directly followed by the
        // link.
        assertTrue(sent, sent.contains("海报https://m.example.com/p/7"));

        // a mini program card to WeChat moments
        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":4,\\\"isWxMin\\\":\\\"1\\\",\\\"title\\\":\\\"好物\\\",\\\"link\\\":\\\"https://m.example.com/p/7\\\",\\\"path\\\":\\\"pages/goods?id=7\\\"}\"}");
        sent = p.started().toString();
        // The mini program card is recognised by BaseKeyConstants.WX_MinId, a colon, then the
        // path.
        assertTrue(sent, sent.contains(BaseKeyConstants.WX_MinId + ":pages/goods?id=7"));
        // Platforms 3, 5 and 4 each succeed exactly once; the empty call and the one without
        // WeChat add no success message.
        assertEquals(3, p.sent("invokeJs").stream().filter(m -> m.contains("分享成功")).count());
    }
}
