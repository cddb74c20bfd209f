// Stand-in for Alipay's PayTask (com.alipay.sdk.app; payment is billing and cannot be done here): no
// payment is ever made. payV2 answers "6001" (cancelled by the user) for an order, or "4000" (failed)
// for an empty one, unless a test has set the next answer with answerNextPayment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextAnswer;

    /**
     * The activity is ignored here; Alipay's PayTask uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call (used once). */
    public static synchronized void answerNextPayment(String resultStatus, String result, String memo) {
        nextAnswer = answer(resultStatus, result, memo);
    }

    /** Blocks like Alipay's (call it off the main thread); keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextAnswer != null) {
                Map<String, String> answer = nextAnswer;
                nextAnswer = null;
                return answer;
            }
        }
        if (orderInfo == null || orderInfo.isEmpty()) {
            return answer("4000", "", "订单信息为空");
        }
        return answer("6001", "", "用户取消");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
