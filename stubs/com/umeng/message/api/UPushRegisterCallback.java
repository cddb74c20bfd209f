// Stand-in for Umeng push (com.umeng.message; the served push 6.0.1 lacks this API, does not fit the
// served common 9.3.8 and cannot register without Umeng's server): the answer of PushAgent.register.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
