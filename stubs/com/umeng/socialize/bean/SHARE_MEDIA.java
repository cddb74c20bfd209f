// Stand-in for Umeng share (com.umeng.socialize, not served; sharing needs the platforms' client apps):
// the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
