/*
 * Exposes instant-messaging actions to the Chameleon/Weex layer under the "imMethod" module. The
 * actions open a chat screen, re-login with a fresh signature and log out. The first two store the
 * caller's callback in a shared static field before doing anything else. Neither the login nor the
 * logout result is reported back to that callback; both outcomes are only logged.
 */
package com.gartavio.im;

import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.gartavio.im.activity.IMActivity;
import com.gartavio.im.model.IMChatModel;
import com.socks.library.KLog;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.Map;

/**
 * CMLIm模块
 */
@CmlModule(alias = "imMethod")
public class CMLImModule {

    /**
     * Overwritten on every open or refresh call, so it holds only the most recent callback. It is
     * set even when the call then returns early on empty input.
     */
    public static CmlCallback CML_CALLBACK;

    @CmlMethod(alias = "weexOpenIM")
    public void weexOpenIM(ICmlInstance instance, @CmlParam(name = "imInfo") Map<String, Object> imInfo, CmlCallback cb) {

        CML_CALLBACK = cb;
        if (StringUtils.isEmpty(imInfo)) {
            return;
        }
        // The casts require "isPlatform" to be a Boolean and "chatType" to be an Integer. A value
        // of another type throws ClassCastException.
        boolean isPlatform = (Boolean) imInfo.getOrDefault("isPlatform", false);
        // A platform chat is keyed by "platformId" and a store chat by "storeUuid". Either falls
        // back to an empty id when its key is absent.
        String id = isPlatform ? (String) imInfo.getOrDefault("platformId", "") : (String) imInfo.getOrDefault("storeUuid", "");
        IMChatModel imChatModel = new IMChatModel();
        imChatModel.setPlatform(isPlatform);
        imChatModel.setType((Integer) imInfo.getOrDefault("chatType", 1));
        imChatModel.setChatName((String) imInfo.getOrDefault("storeName", "客服"));
        imChatModel.setId(id);
        // These two are read without defaults, so a missing key passes null into the model.
        imChatModel.setCustomerUuid((String) imInfo.get("customerUuid"));
        imChatModel.setUserSig((String) imInfo.get("userSig"));

        IMActivity.startActivity(instance.getContext(), imChatModel);
        // The payload is logged only after the activity launch has been requested.
        KLog.json("imInfo=====>", JsonUtils.mapToJson(imInfo).toString());
    }

    @CmlMethod(alias = "weexIMRefreshUserSign")
    public void weexIMRefreshUserSign(ICmlInstance instance, @CmlParam(name = "imInfo") Map<String, Object> imInfo, CmlCallback cb) {
        CML_CALLBACK = cb;
        if (StringUtils.isEmpty(imInfo)) {
            return;
        }
        // The login runs asynchronously, so this method returns before the result arrives.
        TUIKit.login((String) imInfo.get("customerUuid"), (String) imInfo.get("userSig"), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                KLog.e("IM重新登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                KLog.e("IM重新登录成功");
            }
        });
    }

    @CmlMethod(alias = "weexLogOut")
    public void weexLogOut(ICmlInstance instance, CmlCallback cb) {
        // Logout is attempted only while a login user is present.
        if (!StringUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            TUIKit.logout(new IUIKitCallBack() {
                               @Override
                               public void onSuccess(Object data) {
                                   KLog.e("IM退出成功");
                               }

                               @Override
                               public void onError(String module, final int errCode, final String errMsg) {
                                   KLog.e("IM退出失败, errCode = " + errCode + ", errInfo = " + errMsg);
                               }
                           }
            );
            // Runs right after logout is requested, without waiting for the logout callback.
            TUIKit.unInit();
        }
    }
}
