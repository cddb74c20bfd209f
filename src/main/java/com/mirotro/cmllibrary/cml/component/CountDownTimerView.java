/*
 * Weex component that wraps SnapUpCountDownTimerView as a flash-sale countdown. formatType picks a
 * color and size style, and autoStart is only stored. endTime starts the timer, but only if
 * autoStart was already true when endTime arrives. When the countdown ends, the view shows zeros
 * and a "countDownFinshListener" message is sent to JS through CMLNativeToJsModule under
 * "QwCountDown".
 */
package com.mirotro.cmllibrary.cml.component;

import android.content.Context;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.module.CMLNativeToJsModule;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.view.SnapUpCountDownTimerView;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 秒杀倒计时
 */
public class CountDownTimerView extends WXComponent<SnapUpCountDownTimerView> {

    /**
     * Read only inside setEndTime, so a later change neither starts nor stops a timer.
     */
    private boolean autoStart;

    public CountDownTimerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SnapUpCountDownTimerView initComponentHostView(Context context) {
        return new SnapUpCountDownTimerView(context);
    }


    @WXComponentProp(name = "formatType")
    public void setFormatType(String formatType) {
        //formatType == 2的时候不显示背景颜色
        if ("2".equals(formatType)) {
            // Any value other than "2", null included, takes the else branch: white text at size
            // 10 on the shape_withe_6 background.
            getHostView()
                    .setTimeBackGroundResource(0)
                    .setColonTextColor("#FD5050")
                    .setTimeTextColor("#FD5050")
                    .setTimeDaysTextColor("#FD5050")
                    .setTimeDaysTextSize(12)
                    .setColonTextSize(12)
                    .setTimeTextSize(12);
        } else {
            getHostView()
                    .setTimeBackGroundResource(R.drawable.shape_withe_6)
                    .setColonTextColor("#ffffff")
                    .setTimeTextColor("#ffffff")
                    .setTimeDaysTextColor("#ffffff")
                    .setTimeDaysTextSize(10)
                    .setColonTextSize(10)
                    .setTimeTextSize(10);
        }
    }


    @WXComponentProp(name = "autoStart")
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @WXComponentProp(name = "endTime")
    public void setEndTime(String endTime) {
        // An endTime that StringUtils.isEmpty rejects is ignored and leaves the view as it was.
        if (StringUtils.isEmpty(endTime)) {
            return;
        }
        if (autoStart) {
            // initEndTime, calcTime and startRun are chained in that order, and the end listener
            // is attached after the run has started.
            getHostView()
                    .initEndTime(endTime)
                    .calcTime()
                    .startRun()
                    .setCountDownEndListener(new SnapUpCountDownTimerView.CountDownEndListener() {
                        @Override
                        public void onCountDownEnd() {
                            getHostView().setTvDaysText("0天")
                                    .setTvHourText("00")
                                    .setTvMinuteText("00")
                                    .setTvMinuteText("00");
                            // The payload {"message":"CountDownFinsh"} is serialized to JSON and
                            // wrapped by StringUtils.setCmlJsonContent before it is sent.
                            Map<String, Object> map = new HashMap<>();
                            map.put("message", "CountDownFinsh");
                            CMLNativeToJsModule.nativeToJsMethod("QwCountDown", "countDownFinshListener", StringUtils.setCmlJsonContent(JsonUtils.toJson(map)));
                        }
                    });
        }
    }
}
