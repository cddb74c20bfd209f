// Stand-in for Alibaba's ACCS channel of Umeng push (com.taobao.accs, part of the push SDK; see
// com.umeng.message.PushAgent): a configuration that cannot be used.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
