/*
 * Receives WeChat Pay results from the SDK and turns each one into a small JSON message for the JS
 * side. The message goes through CMLNativeToJsModule under the Payment module and the
 * payResListener method, and then the activity finishes.
 */
package com.valrezo.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.module.CMLNativeToJsModule;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent dispatches the SDK's result intent to onResp below.
        api = WXAPIFactory.createWXAPI(this, BaseKeyConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest intent replaces the stored one before it is dispatched, so repeat payments
        // reach onResp too.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("==PayResult==>", resp.errCode + "");
        // ERR_OK maps to code "0" and ERR_COMM maps to "1". Every other errCode, including a user
        // cancel, maps to "-1".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payCMLCallback("0", "支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            payCMLCallback("1", "支付失败");
        } else {
            payCMLCallback("-1", "取消支付");
        }
        // The activity finishes after each result has been reported.
        finish();
    }

    /**
     * Serializes code and msg with JsonUtils and wraps the result with setCmlJsonContent. The same
     * string is then logged and pushed to the JS listener, for example code "0" with msg 支付成功 on
     * success.
     */
    private void payCMLCallback(String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        KLog.i("微信支付结果", StringUtils.setCmlJsonContent(JsonUtils.toJson(map)));
        CMLNativeToJsModule.nativeToJsMethod("Payment", "payResListener", StringUtils.setCmlJsonContent(JsonUtils.toJson(map)));
    }
}
