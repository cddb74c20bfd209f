// Stand-in for Umeng share (com.umeng.socialize, not served; sharing needs the platforms' client apps):
// a shared WeChat mini program page, with its web link for old clients.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    /** Page path in the mini program. */
    public void setPath(String path) {
        this.path = path;
    }

    /** Original id of the mini program. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toText() {
        return super.toText() + (userName == null ? "" : "\n" + userName + (path == null ? "" : ":" + path));
    }
}
