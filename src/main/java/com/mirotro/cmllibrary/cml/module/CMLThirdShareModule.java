/*
 * Lets the JS side share a link through the Umeng social SDK to QQ, Qzone, WeChat, WeChat Moments
 * or Sina. shareUMFunction parses the JSON data into a ShareDataModel, picks a platform by its
 * numeric code, checks that the client app is installed, and hands off to one of three builders: a
 * web card, a WeChat mini-program card, or Sina's image plus text. All three builders use the
 * shared umShareListener. The outcome is not returned through the method's CmlCallback;
 * shareCMLCallback pushes a code and message to JS through CMLNativeToJsModule instead.
 */
package com.mirotro.cmllibrary.cml.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.dataModle.ShareDataModel;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 作用：第三方分享：QQ、微信、新浪
 */
@CmlModule(alias = "ThirdShareModule")
public class CMLThirdShareModule {
    @CmlMethod(alias = "shareUMFunction")
    public void shareUMFunction(ICmlInstance cmlInstance, @CmlParam(name = "data") String data, CmlCallback cmlCallback) {
        // The context is cast to Activity in every platform branch, so the instance's context must
        // be an Activity for codes 1 to 5.
        Context context = cmlInstance.getContext();
        // Empty data is reported to JS with code "-2" and nothing is parsed.
        if (StringUtils.isEmpty(data)) {
            shareCMLCallback("-2", "请设置data分享数据源");
            return;
        }
        ShareDataModel shareDataModel = JsonUtils.fromJson(data, ShareDataModel.class);
        UMShareAPI umShareAPI;
        // Platform codes are 1 QQ, 2 Qzone, 3 WeChat, 4 Moments and 5 Sina; any other value falls
        // to default and sends no message to JS.
        switch (shareDataModel.getSharePlatform()) {
            case 1://qq
                umShareAPI = UMShareAPI.get(context);
                // When the client is missing, only a toast is shown and no result code reaches JS.
                if (umShareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    share(SHARE_MEDIA.QQ, shareDataModel, (Activity) context);
                } else {
                    Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://qzone
                umShareAPI = UMShareAPI.get(context);
                if (umShareAPI.isInstall((Activity) context, SHARE_MEDIA.QZONE)) {
                    share(SHARE_MEDIA.QZONE, shareDataModel, (Activity) context);
                } else {
                    Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://wechat
                umShareAPI = UMShareAPI.get(context);
                if (umShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    // Only the string "1" selects the mini-program card; any other value,
                    // including null, shares a plain web card.
                    if ("1".equals(shareDataModel.getIsWxMin())) {
                        shareWxMin(SHARE_MEDIA.WEIXIN, shareDataModel, (Activity) context);
                    } else {
                        share(SHARE_MEDIA.WEIXIN, shareDataModel, (Activity) context);
                    }
                } else {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4://wechatMoments
                umShareAPI = UMShareAPI.get(context);
                if (umShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    if ("1".equals(shareDataModel.getIsWxMin())) {
                        shareWxMin(SHARE_MEDIA.WEIXIN_CIRCLE, shareDataModel, (Activity) context);
                    } else {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE, shareDataModel, (Activity) context);
                    }
                } else {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5://sina
                umShareAPI = UMShareAPI.get(context);
                if (umShareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA)) {
                    shareSina(SHARE_MEDIA.SINA, shareDataModel, (Activity) context);
                } else {
                    Toast.makeText(context, "请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike share and shareWxMin, no app-logo fallback is applied here when the image URL is
     * empty.
     */
    private void shareSina(SHARE_MEDIA shareMedia, ShareDataModel shareDataModel, Activity activity) {
        // Sina gets a plain image plus text rather than a web card; the page link is appended to
        // the title as the post text.
        UMImage thumb = new UMImage(activity, shareDataModel.getImageUrl());
        new ShareAction(activity)
                .setPlatform(shareMedia)//传入平台
                .setCallback(umShareListener)//设置回调
                .withMedias(thumb)
                .withText(shareDataModel.getTitle() + StringUtils.stringIsNullto(shareDataModel.getLink()))
                .share();
    }

    private void share(SHARE_MEDIA shareMedia, ShareDataModel shareDataModel, Activity activity) {
        UMImage umImage;
        // An empty image URL falls back to the app logo from BaseApplication, so the card always
        // carries a thumbnail.
        if (!TextUtils.isEmpty(shareDataModel.getImageUrl())) {//设置图片
            umImage = new UMImage(activity, shareDataModel.getImageUrl());
        } else {
            umImage = new UMImage(activity, BaseApplication.getAppLogo());
        }
        // The link is the page the card opens; the title, thumbnail and description are shown on
        // the card.
        UMWeb web = new UMWeb(shareDataModel.getLink());
        web.setTitle(shareDataModel.getTitle());//标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(shareDataModel.getDesc());//描述
        new ShareAction(activity)
                .setPlatform(shareMedia)//传入平台
                .setCallback(umShareListener)//设置回调
                .withMedia(web)
                .share();
    }

    /**
     * The mini-program page comes from the model's path, and the program id is the fixed
     * BaseKeyConstants.WX_MinId, so only that one mini program can be targeted.
     */
    private void shareWxMin(SHARE_MEDIA shareMedia, ShareDataModel shareDataModel, Activity activity) {
        UMImage umImage;
        if (!TextUtils.isEmpty(shareDataModel.getImageUrl())) {//设置图片
            umImage = new UMImage(activity, shareDataModel.getImageUrl());
        } else {
            umImage = new UMImage(activity, BaseApplication.getAppLogo());
        }
        UMMin umMin = new UMMin(shareDataModel.getLink());
        // 兼容低版本的网页链接
        umMin.setThumb(umImage);
        // 小程序消息封面图片
        umMin.setTitle(shareDataModel.getTitle());
        // 小程序消息title
        umMin.setDescription(shareDataModel.getDesc());
        // 小程序消息描述
        umMin.setPath(shareDataModel.getPath());
        //小程序页面路径
        umMin.setUserName(BaseKeyConstants.WX_MinId);
        // 小程序原始id
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * One listener instance serves every share call and maps its outcome to a JS result code: "0"
     * success, "-1" error, "1" cancel. onStart sends nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareCMLCallback("0", "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is placed inside the parentheses, so JS sees the SDK's error
            // text alongside the failure notice.
            shareCMLCallback("-1", "分享失败(" + t.getMessage() + ")");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareCMLCallback("1", "取消分享");
        }
    };

    //分享结果
    private void shareCMLCallback(String code, String msg) {
        // Builds a two-key map {code, msg}, serializes it with JsonUtils and wraps it with
        // StringUtils.setCmlJsonContent before sending it to JS as the "UMShareListener" event of
        // "QwShareOperation".
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        CMLNativeToJsModule.nativeToJsMethod("QwShareOperation", "UMShareListener", StringUtils.setCmlJsonContent(JsonUtils.toJson(map)));
    }
}
