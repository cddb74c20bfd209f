/*
 * A Weex component that hosts a native JzvView video player. It inflates a layout holding the
 * player and forwards the player's start, pause, fail and finish callbacks to JS as events of the
 * same names. It applies the src, videoTitle, autoplay and fitStyle attributes to the player. The
 * src and videoTitle setters both call setUp with the latest stored source and title, so whichever
 * arrives second fixes the final pair. Activity pause, activity destroy and component destroy all
 * release every video through the player's static release call.
 */
package com.mirotro.cmllibrary.cml.component.videoView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.view.JzvView;

import cn.jzvd.Jzvd;

import java.io.IOException;
import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 视频播放对接
 */
public class VideoView extends WXComponent<ViewGroup> {
    /**
     * Set in initComponentHostView. Every prop setter and stopVideo dereference it, so that method
     * must run before any of them.
     */
    private JzvView videoView;
    /**
     * Both values are kept because the attributes arrive through separate setters, while each
     * setUp call needs the source and the title together.
     */
    private String videoSrc;
    private String videoTitleStr;

    public VideoView(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    public VideoView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        // The context is cast to Activity to reach its inflater. The layout root is returned as
        // the host view, so it must be a ViewGroup.
        View rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_weex_webview_native, null);
        videoView = rootView.findViewById(R.id.jz_video);
        videoView.setOnSplashJzvdStdListener(new JzvView.OnSplashJzvdStdListener() {
            @Override
            public void start() {
                VideoView.this.fireEvent("start");
            }

            @Override
            public void pause() {
                VideoView.this.fireEvent("pause");
            }

            // Leaving full screen is not reported to JS.
            @Override
            public void exitFullScreen() {

            }

            @Override
            public void fail() {
                VideoView.this.fireEvent("fail");
            }

            @Override
            public void finish() {
                VideoView.this.fireEvent("finish");
            }
        });
        return (ViewGroup) rootView;
    }

    @Override
    public void onActivityPause() {
        // Releases playback when the hosting activity pauses, so video does not keep playing in
        // the background.
        JzvView.releaseAllVideos();
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        JzvView.releaseAllVideos();
    }

    @Override
    public boolean onActivityBack() {
        return super.onActivityBack();
    }

    @Override
    public void destroy() {
        super.destroy();
        JzvView.releaseAllVideos();
    }

    @WXComponentProp(name = "src")
    public void setSrc(String url) {
        videoSrc = url;
        // The poster is the video's first frame, read on the calling thread by getVideoThumbnail
        // and then handed to Glide.
        videoView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(getContext()).load(getVideoThumbnail(videoSrc)).into(videoView.posterImageView);
        videoView.setUp(url, videoTitleStr);
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoplay(boolean autoplay) {
        if (autoplay) {
            // Calls setUp again with the stored source and title before starting, so autoplay uses
            // whatever src has been set by then.
            videoView.setUp(videoSrc, videoTitleStr);
            videoView.startVideo();
        }
    }

    @WXComponentProp(name = "videoTitle")
    public void setVideoTitle(String title) {
        videoTitleStr = title;
        videoView.setUp(videoSrc, title);
    }

    @WXComponentProp(name = "fitStyle")
    public void setFitStyle(String style) {
        // The value applies through a static setter on JzvView, so it is not tied to this
        // instance. Any value other than fill, cover or none, including null, selects the adapter
        // type.
        if ("fill".equals(style)) {
            JzvView.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        } else if ("cover".equals(style)) {
            JzvView.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        } else if ("none".equals(style)) {
            JzvView.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL);
        } else {
            JzvView.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        }
    }

    @JSMethod
    public void stopVideo() {
        // Exposed to JS. It ends playback by putting the player into its auto-complete state.
        videoView.onStateAutoComplete();
    }

    /*获取视频首帧图片*/
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            //API level 14
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
