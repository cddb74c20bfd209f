/*
 * Starts WeChat and Alipay payments for CML pages under the alias "cmlPayModule", each from JSON
 * parameters passed in data. Results do not go back through the supplied CmlCallback. Instead,
 * payCMLCallback builds a {code, msg} map and pushes it to the "Payment" module's "payResListener"
 * through CMLNativeToJsModule. Alipay calls payV2 on a new thread and hands the result map to
 * mHandler, which maps the status to a code. WeChat only sends the request and reports nothing
 * from here once it is sent.
 */
package com.mirotro.cmllibrary.cml.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.mirotro.cmllibrary.cml.dataModle.AliPayModel;
import com.mirotro.cmllibrary.cml.dataModle.PayResult;
import com.mirotro.cmllibrary.cml.dataModle.WeChatModel;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付工具类
 */
@CmlModule(alias = "cmlPayModule")
public class CMLPayModule {

    /**
     * 微信支付
     */
    @CmlMethod(alias = "weixin")
    public void wxPayFunction(ICmlInstance cmlInstance, @CmlParam(name = "data") String data, CmlCallback cmlCallback) {
        Context context = cmlInstance.getContext();
        // Codes sent to JS are "-3" for missing data, "-2" for no WeChat client, "-1" for a
        // cancelled payment, "0" for success and "1" for failure.
        if (StringUtils.isEmpty(data)) {
            payCMLCallback("-3", "请设置data支付参数数据源");
            return;
        }

        // A single appid from the parsed model is used to create the API, to register the app and
        // to set request.appId.
        WeChatModel weChatModel = JsonUtils.fromJson(data, WeChatModel.class);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, weChatModel.getAppid());

        // The install check comes before registration, so nothing is registered when the client is
        // absent.
        if (!wxApi.isWXAppInstalled()) {
            payCMLCallback("-2", "您还未安装微信客户端");
            return;
        }

        wxApi.registerApp(weChatModel.getAppid());
        PayReq request = new PayReq();
        request.appId = weChatModel.getAppid();
        request.partnerId = weChatModel.getPartnerid();
        request.prepayId = weChatModel.getPrepayid();
        request.packageValue = weChatModel.getPackageX();
        request.nonceStr = weChatModel.getNoncestr();
        request.timeStamp = weChatModel.getTimestamp();
        request.sign = weChatModel.getSign();
        // After sendReq this method returns without sending any code to JS.
        wxApi.sendReq(request);
    }

    /**
     * 支付宝支付
     */
    @CmlMethod(alias = "alipay")
    public void alipayFunction(ICmlInstance cmlInstance, @CmlParam(name = "data") String data, CmlCallback cmlCallback) {
        final Context context = cmlInstance.getContext();
        if (StringUtils.isEmpty(data)) {
            payCMLCallback("-3", "请设置data支付参数数据源");
            return;
        }

        // The parsed model is final so the anonymous Runnable can read it on the worker thread.
        final AliPayModel aliPayModel = JsonUtils.fromJson(data, AliPayModel.class);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask takes an Activity, so the instance context must be an Activity or this
                // cast fails on the worker thread.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(aliPayModel.getResponse(), true);
                Message msg = new Message();
                // 0 is the only value handleMessage acts on.
                msg.what = 0;
                msg.obj = result;
                // The result leaves the worker thread through the handler instead of calling
                // payCMLCallback directly.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * module, so handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // "9000" maps to code "0" and "6001" maps to "-1". Any other status, including
                    // null, maps to "1".
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payCMLCallback("0", "支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        payCMLCallback("-1", "取消支付");
                    } else {
                        payCMLCallback("1", "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * CML通讯回调结果设置 (支付宝支付&微信支付)
     */
    private void payCMLCallback(String state, String message) {
        Map<String, Object> cmlModuleRespMap = new HashMap<>();
        cmlModuleRespMap.put("code", state);
        cmlModuleRespMap.put("msg", message);

        // The {code, msg} map is serialized to JSON and wrapped by setCmlJsonContent before being
        // pushed to JS.
        String cmlJsonContent = StringUtils.setCmlJsonContent(JsonUtils.toJson(cmlModuleRespMap));
        CMLNativeToJsModule.nativeToJsMethod("Payment", "payResListener", cmlJsonContent);
    }

}
