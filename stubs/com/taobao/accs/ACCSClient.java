// Stand-in for Alibaba's ACCS channel of Umeng push (com.taobao.accs, part of the push SDK; see
// com.umeng.message.PushAgent): keeps the channel configurations by tag; no connection is made.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    private ACCSClient() {
    }

    public static synchronized String init(Context context, AccsClientConfig config) throws AccsException {
        CONFIGS.put(config.tag, config);
        return config.tag;
    }

    /** Whether a channel with an app key and secret was set up under the tag. */
    public static synchronized boolean isReady(String tag) {
        AccsClientConfig config = CONFIGS.get(tag);
        return config != null && config.appSecret != null && !config.appSecret.isEmpty();
    }
}
