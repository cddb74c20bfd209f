// Stand-in for the one type of Umeng push that the served push 6.0.1 lacks (it came with later push
// versions, which are not served): the register callback, taken by 6.0.1's real
// PushAgent.register(IUmengRegisterCallback) through the interface it extends.
package com.umeng.message.api;

import com.umeng.message.IUmengRegisterCallback;

public interface UPushRegisterCallback extends IUmengRegisterCallback {
}
