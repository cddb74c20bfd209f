// Stand-in for Umeng push (com.umeng.message; see PushAgent): a push message, read from its JSON
// ({"msg_id", "display_type", "body": {...}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the listed body keys are read; the extra key-value pairs that Umeng's UMessage keeps in its
 * extra map are not kept here.
 */
public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public final String msg_id;
    public final String display_type;
    public final String title;
    public final String text;
    public final String ticker;
    public final String custom;
    public final String sound;
    public final int builder_id;
    public final String after_open;
    public final String url;
    public final String activity;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        display_type = json.getString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        sound = body.optString("sound");
        builder_id = body.optInt("builder_id");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
    }
}
