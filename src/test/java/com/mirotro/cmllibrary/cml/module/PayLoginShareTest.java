package com.mirotro.cmllibrary.cml.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alipay.sdk.app.PayTask;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.PlatformConfig;
import com.valrezo.mall.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** cmlPayModule (weixin, alipay), thirdLogin and ThirdShareModule from a page. */
@RunWith(RobolectricTestRunner.class)
public class PayLoginShareTest {
    /** WeChat's signing certificate, the one the WeChat SDK checks the installed client against. */
    private static final String WECHAT_CERT = wechatCert();
    private final CmlPage p = new CmlPage();

    private static String wechatCert() {
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void install(String packageName, String cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        if (cert != null) {
            info.signatures = new Signature[]{new Signature(cert)};
        }
        shadowOf(p.app.getPackageManager()).installPackage(info);
    }

    private String lastToJs() {
        List<String> sent = p.sent("invokeJs");
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void weixinPayBuildsTheRequestForWeChat() {
        p.open("/pages/order/pay", null);
        String order = "{\"data\":\"{\\\"appid\\\":\\\"wx5f0\\\",\\\"partnerid\\\":\\\"1900000109\\\",\\\"prepayid\\\":\\\"wx2017\\\","
                + "\\\"package\\\":\\\"Sign=WXPay\\\",\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1412000000\\\",\\\"sign\\\":\\\"C380BEC2\\\"}\"}";
        p.call("cmlPayModule", "weixin", "{}");
        assertTrue(lastToJs(), lastToJs().contains("Payment.payResListener") && lastToJs().contains("-3"));
        p.call("cmlPayModule", "weixin", order);
        assertTrue(lastToJs().contains("-2"));

        install("com.tencent.mm", WECHAT_CERT);
        shadowOf(p.app).clearNextStartedActivities();
        p.call("cmlPayModule", "weixin", order);
        Intent toWeChat = shadowOf(p.app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("wx2017", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("Sign=WXPay", toWeChat.getStringExtra("_wxapi_payreq_packagevalue"));
        assertEquals("1900000109", toWeChat.getStringExtra("_wxapi_payreq_partnerid"));
    }

    @Test
    public void alipayAnswersThePageByItsResultStatus() {
        p.open("/pages/order/pay", null);
        p.call("cmlPayModule", "alipay", "{\"data\":\"{\\\"response\\\":\\\"app_id=2021&biz_content=x&sign=y\\\"}\"}");
        p.d.waitFor(300);
        assertTrue(lastToJs(), lastToJs().contains("Payment.payResListener") && lastToJs().contains("取消支付"));
        PayTask.answerNextPayment("9000", "{}", "");
        p.call("cmlPayModule", "alipay", "{\"data\":\"{\\\"response\\\":\\\"app_id=2021\\\"}\"}");
        p.d.waitFor(300);
        assertTrue(lastToJs().contains("支付成功"));
        PayTask.answerNextPayment("4000", "", "系统繁忙");
        p.call("cmlPayModule", "alipay", "{\"data\":\"{\\\"response\\\":\\\"app_id=2021\\\"}\"}");
        p.d.waitFor(300);
        assertTrue(lastToJs().contains("支付失败"));
        p.call("cmlPayModule", "alipay", "{}");
        assertTrue(lastToJs().contains("-3"));
    }

    @Test
    public void wxLoginAsksWeChatAndTheCodeComesBackToThePage() {
        BaseKeyConstants.WX_APP_ID = "wx5f0";
        p.open("/pages/account/login", null);
        p.call("thirdLogin", "wxLoginCode", "{}");
        assertEquals(-1, ((Map<?, ?>) p.answers.get(0)).get("return_code"));
        assertTrue(p.d.newToasts().contains("请先安装微信客户端"));

        install("com.tencent.mm", WECHAT_CERT);
        shadowOf(p.app).clearNextStartedActivities();
        p.call("thirdLogin", "wxLoginCode", "{}");
        Intent toWeChat = shadowOf(p.app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "061abc";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        Map<?, ?> answer = (Map<?, ?>) p.answers.get(1);
        assertEquals(0, answer.get("return_code"));
        assertEquals("061abc", answer.get("code"));
    }

    @Test
    public void shareSendsWebLinksAndImagesToTheInstalledClient() {
        PlatformConfig.setWeixin("wx5f0", "s");
        PlatformConfig.setSinaWeibo("12345", "s", "http://127.0.0.1/cb");
        p.open("/pages/goods/detail", null);
        p.call("ThirdShareModule", "shareUMFunction", "{}");
        assertTrue(p.sent("invokeJs").get(0).contains("QwShareOperation.UMShareListener") && lastToJs().contains("-2"));

        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":3,\\\"title\\\":\\\"好物\\\",\\\"link\\\":\\\"https://m.example.com/p/7\\\"}\"}");
        assertTrue(p.d.newToasts().contains("请安装微信客户端"));
        install("com.tencent.mm", null);
        install("com.sina.weibo", null);
        shadowOf(p.app).clearNextStartedActivities();
        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":3,\\\"title\\\":\\\"好物\\\",\\\"desc\\\":\\\"限时\\\",\\\"link\\\":\\\"https://m.example.com/p/7\\\"}\"}");
        Intent sent = shadowOf(p.app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.example.com/p/7"));
        assertTrue(lastToJs().contains("分享成功"));

        p.call("ThirdShareModule", "shareUMFunction", "{\"data\":\"{\\\"sharePlatform\\\":5,\\\"title\\\":\\\"海报\\\",\\\"imageUrl\\\":\\\"https://img.example.com/poster.png\\\"}\"}");
        sent = shadowOf(p.app).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("海报https://img.example.com/poster.png"));
        assertNull(shadowOf(p.app).getNextStartedActivity());
    }
}
