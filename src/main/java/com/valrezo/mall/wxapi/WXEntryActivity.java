/*
 * Receives WeChat SDK callbacks for login authorization and share results, both on first launch
 * and on later intents. A successful auth is reported through the static
 * CMLThirdLoginModule.CML_CALLBACK in one of two ways, chosen by CMLThirdLoginModule.TYPE. The raw
 * auth code is passed on as it is, or it is first exchanged for an access token over HTTP.
 * Failures report return_code and message through the same callback. The activity finishes after
 * each path; on the token path it finishes only when the HTTP call answers.
 */
package com.valrezo.mall.wxapi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.valrezo.mall.application.ConfigSetting;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.dataModle.WeChatEntryModel;
import com.mirotro.cmllibrary.cml.module.CMLThirdLoginModule;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.OkhttpUtils.CallBackUtil;
import com.mirotro.cmllibrary.utils.OkhttpUtils.OkhttpUtil;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    //适配8.0透明主题
    @Override
    public void onCreate(Bundle bundle) {

        // The check and the orientation fix run before super.onCreate, so they act before the base
        // activity sets itself up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtils.isTranslucentOrFloating(this)) {
            AppUtils.fixOrientation(this);
        }
        super.onCreate(bundle);

        // handleIntent parses the launch intent and dispatches it to this activity's onReq or
        // onResp.
        api = WXAPIFactory.createWXAPI(this, BaseKeyConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
    }

    //登录授权与分享回调
    @Override
    public void onResp(BaseResp resp) {
        // Only auth and send-message responses are handled. Any other response type leaves the
        // activity open.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // When TYPE is 1, the auth code itself is reported with return_code 0. Any other
                // TYPE sends the code to the token exchange below.
                if (CMLThirdLoginModule.TYPE == 1) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("return_code", 0);
                    params.put("message", "成功");
                    params.put("code", authResp.code);

                    if (CMLThirdLoginModule.CML_CALLBACK != null) {
                        CMLThirdLoginModule.CML_CALLBACK.onCallback(params);
                    }
                    finish();
                } else {
                    // The activity stays open until the HTTP callback finishes it.
                    getAccessToken(authResp.code);
                }
            } else {
                // On an auth error, the SDK's errCode and errStr are passed on unchanged as
                // return_code and message.
                if (CMLThirdLoginModule.CML_CALLBACK != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("return_code", resp.errCode);
                    params.put("message", resp.errStr);
                    CMLThirdLoginModule.CML_CALLBACK.onCallback(params);
                }
                finish();
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Share success and failure both just finish, and no result is reported to the
            // callback.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                finish();
            } else {
                finish();
            }
        }
    }

    public void getAccessToken(String code) {
        // The code is the one-time code from the auth response, and grant_type fixes the exchange
        // type.
        HashMap<String, String> paramsPost = new HashMap<String, String>();
        paramsPost.put("appid", BaseKeyConstants.WX_APP_ID);
        paramsPost.put("secret", BaseKeyConstants.WX_SECRET);
        paramsPost.put("code", code);
        paramsPost.put("grant_type", "authorization_code");
        // Sends appid, secret, code and grant_type as query parameters of a GET request to
        // WeChat's OAuth token endpoint, as ConfigSetting names it.
        OkhttpUtil.okHttpGet(ConfigSetting.instance().getWxAccessTokenUrl(), paramsPost, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network error or a rejected body is shown as a short toast with the exception
                // message.
                Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (CMLThirdLoginModule.CML_CALLBACK != null) {
                    Map<String, Object> params = new HashMap<>();
                    // return_code -1 marks both transport failures and bodies without an openid.
                    params.put("return_code", -1);
                    params.put("message", e.getMessage());
                    CMLThirdLoginModule.CML_CALLBACK.onCallback(params);
                }
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty body, so the null check below also covers that
                // case.
                WeChatEntryModel bean = new Gson().fromJson(response, WeChatEntryModel.class);
                // An empty body, or a WeChat error body (no openid), is answered as a failure
                // carrying the body.
                if (bean != null && !StringUtils.isEmpty(bean.getOpenid())) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("return_code", 0);
                    params.put("message", "成功");
                    // The token fields are copied as returned, and any that are missing stay null
                    // in the map.
                    params.put("access_token", bean.getAccess_token());
                    params.put("openid", bean.getOpenid());
                    params.put("expires_in", bean.getExpires_in());
                    params.put("refresh_token", bean.getRefresh_token());
                    params.put("scope", bean.getScope());
                    params.put("unionid", bean.getUnionid());

                    new Gson().toJson(params);
                    // The callback is cleared once it has fired so it cannot fire twice.
                    if (CMLThirdLoginModule.CML_CALLBACK != null) {
                        CMLThirdLoginModule.CML_CALLBACK.onCallback(params);
                        CMLThirdLoginModule.CML_CALLBACK = null;
                    }
                    WXEntryActivity.this.finish();
                } else {
                    // onFailure does not use its Call argument, so null is passed. The raw
                    // response becomes the reported message.
                    onFailure(null, new IOException(response));
                }
            }
        });
    }
}
