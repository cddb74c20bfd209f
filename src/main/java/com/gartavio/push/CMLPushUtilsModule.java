/*
 * Exposes the push-alias and do-not-disturb settings of the Umeng PushAgent to Chameleon pages
 * under the module alias pushUtils. Each method stores its callback in the shared static field,
 * forwards its parameters to the PushAgent of the calling instance's context, and replies through
 * answer with a map of success and message. The alias calls reply later, from the push library's
 * callback. setNoDisturbMode replies at once with success set to true.
 */
package com.gartavio.push;

import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.socks.library.KLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

@CmlModule(alias = "pushUtils")
public class CMLPushUtilsModule {
    /**
     * Static, so it keeps only the latest callback across all instances; every method below
     * overwrites it. The results go to the callback each call is given.
     */
    public static CmlCallback mCmlCallback = null;
    /**
     * 绑定别名
     */
    @CmlMethod(alias = "setAlias")
    public void setAlias(ICmlInstance instance, @CmlParam(name = "alias") String alias,
                         @CmlParam(name = "aliasType") String aliasType,
                         CmlCallback cmlCallback) {
        // Set before the push call, so the static field holds this callback even if the operation
        // never replies.
        mCmlCallback = cmlCallback;
        // The result is logged and answered to the page.
        PushAgent.getInstance(instance.getContext()).setAlias(alias, aliasType, (success, message) -> {
            KLog.i("友盟--》别名set绑定","isSuccess:\t" + success+"\tmessage:\t"+message);
            answer(cmlCallback, success, message);
        });
    }
    /**
     * 解绑别名
     */
    @CmlMethod(alias = "deleteAlias")
    public void deleteAlias(ICmlInstance instance, @CmlParam(name = "alias") String alias,
                            @CmlParam(name = "aliasType") String aliasType,
                            CmlCallback cmlCallback) {
        mCmlCallback = cmlCallback;
        // Same as setAlias: the result is logged and answered to the page.
        PushAgent.getInstance(instance.getContext()).deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                KLog.i("友盟--》别名del解除绑定","isSuccess:\t" + success+"\tmessage:\t"+message);
                answer(cmlCallback, success, message);
            }
        });
    }
    /**
     * 追加别名
     */
    @CmlMethod(alias = "addAlias")
    public void addAlias(ICmlInstance instance, @CmlParam(name = "alias") String alias,
                         @CmlParam(name = "aliasType") String aliasType,
                         CmlCallback cmlCallback) {
        mCmlCallback = cmlCallback;
        // Same as setAlias: the result is logged and answered to the page.
        PushAgent.getInstance(instance.getContext()).addAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                KLog.i("友盟--》别名add绑定","isSuccess:\t" + success+"\tmessage:\t"+message);
                answer(cmlCallback, success, message);
            }
        });
    }

    /**
     * 设置免打扰时段
     */
    @CmlMethod(alias = "setNoDisturbMode")
    public void setNoDisturbMode(ICmlInstance instance,
                                 @CmlParam(name = "startTime") String startTime,
                                 @CmlParam(name = "endTime") String endTime,
                                 CmlCallback cmlCallback) {
        mCmlCallback = cmlCallback;
        // The zero defaults mean a missing or empty time becomes 00:00, so if both are empty the
        // window is 00:00-00:00.
        int startHour=0,endHour=0,startMinute=0,endMinute=0;
        if(!StringUtils.isEmpty(startTime)){
            // Only the first two parts count: "22:30" gives hour 22 and minute 30, "22:30:15"
            // drops the 15, and "7" with no colon gives hour 7 and minute 0. A part that is not an
            // integer makes parseInt throw NumberFormatException, and then no reply is sent.
            String[] values = startTime.split(":");
            if(StringUtils.isEmpty(values) || values.length < 2){
                // ":" splits into an empty array because trailing empty strings are dropped, and
                // this check then leaves the hour at 0.
                if(values.length > 0){
                    startHour = Integer.parseInt(values[0]);
                }
            }else{
                startHour = Integer.parseInt(values[0]);
                startMinute = Integer.parseInt(values[1]);
            }
        }
        if(!StringUtils.isEmpty(endTime)){
            // Parsed by the same rules as startTime.
            String[] values = endTime.split(":");
            if(StringUtils.isEmpty(values) || values.length < 2){
                if(values.length > 0){
                    endHour = Integer.parseInt(values[0]);
                }
            }else{
                endHour = Integer.parseInt(values[0]);
                endMinute = Integer.parseInt(values[1]);
            }
        }
        // The arguments go as start hour, start minute, end hour, end minute. They are not
        // range-checked here, so for example "25:70" is passed on as 25 and 70.
        PushAgent.getInstance(instance.getContext()).setNoDisturbMode(startHour,startMinute,endHour,endMinute);
        // The page is told the window that was set, e.g. "22:30-07:00".
        answer(cmlCallback, true, String.format("%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute));
    }

    /**
     * Answers the page with the push service's result: {"success": ..., "message": ...}.
     */
    private static void answer(CmlCallback cmlCallback, boolean success, String message) {
        // With a null callback the result is dropped, and a fresh map is built for each reply.
        if (cmlCallback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("success", success);
            result.put("message", message);
            cmlCallback.onCallback(result);
        }
    }
}
