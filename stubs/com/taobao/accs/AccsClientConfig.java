// Stand-in for Alibaba's ACCS channel of Umeng push (com.taobao.accs, part of the push SDK; see
// com.umeng.message.PushAgent): the app key, secret and tag of a push channel.
package com.taobao.accs;

public class AccsClientConfig {
    final String appKey;
    final String appSecret;
    final String tag;

    private AccsClientConfig(String appKey, String appSecret, String tag) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.tag = tag;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Fails without an app key or tag. */
        public AccsClientConfig build() throws AccsException {
            if (appKey == null || appKey.isEmpty() || tag == null || tag.isEmpty()) {
                throw new AccsException("app key and tag are required");
            }
            return new AccsClientConfig(appKey, appSecret, tag);
        }
    }
}
