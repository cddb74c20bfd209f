/*
 * Starts a WeChat OAuth request from CML pages under the "thirdLogin" module. Both methods store
 * the page's callback in the static CML_CALLBACK and set TYPE to mark which result the page wants,
 * then send a SendAuth request through the WeChat SDK. Neither method returns a result itself; the
 * SDK's response comes asynchronously, and these statics link it back to the calling page. Because
 * they are shared statics, a second call before the response overwrites the first caller's
 * callback and type. When WeChat is not installed, the page gets return_code -1 right away.
 */
package com.mirotro.cmllibrary.cml.module;

import android.content.Context;

import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

@CmlModule(alias = "thirdLogin")
public class CMLThirdLoginModule {
    /**
     * Callback of the most recent login call; every call to either method replaces it.
     */
    public static CmlCallback CML_CALLBACK;
    /**
     * 0=微信登录>微信信息
     * 1=微信登录>授权码
     */
    public static int TYPE = 0;

    /**
     * 获取微信个人信息
     *
     * @param callback
     */
    @CmlMethod(alias = "wxlogin")
    public void wxloginFunction(ICmlInstance instance, CmlCallback callback) {
        // Both statics are set before the request is sent, so they are in place when the
        // asynchronous response arrives.
        CML_CALLBACK = callback;
        TYPE = 0;
        Context context = instance.getContext();
        if (AppUtils.isWeixinAvilible(context)) {
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks WeChat for permission to read the user's profile, not
            // just a silent authorization.
            req.scope = "snsapi_userinfo";
            req.state = "qw_wechat_login_state";
            IWXAPI api = WXAPIFactory.createWXAPI(context, BaseKeyConstants.WX_APP_ID, true);
            api.sendReq(req);
        } else {
            ToastUtil.showShort(context, "请先安装微信客户端");
            // Failure reply shape: return_code -1 plus a message, delivered through onCallback
            // rather than onError.
            Map<String, Object> params = new HashMap<>();
            params.put("return_code", -1);
            params.put("message", "请先安装微信客户端");
            callback.onCallback(params);
        }
    }

    /**
     * 获取微信授权码
     *
     * @param callback
     */
    @CmlMethod(alias = "wxLoginCode")
    public void wxLoginCode(ICmlInstance instance, CmlCallback callback) {
        CML_CALLBACK = callback;
        // Identical flow to wxloginFunction; only TYPE differs, marking that the authorization
        // code is wanted.
        TYPE = 1;
        Context context = instance.getContext();
        if (AppUtils.isWeixinAvilible(context)) {
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qw_wechat_login_state";
            IWXAPI api = WXAPIFactory.createWXAPI(context, BaseKeyConstants.WX_APP_ID, true);
            api.sendReq(req);
        } else {
            ToastUtil.showShort(context, "请先安装微信客户端");
            Map<String, Object> params = new HashMap<>();
            params.put("return_code", -1);
            params.put("message", "请先安装微信客户端");
            callback.onCallback(params);
        }
    }
}
