// Stand-in for Umeng share (com.umeng.socialize, not served; sharing needs the platforms' client apps):
// a shared web page.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
