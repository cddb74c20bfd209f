/*
 * Wraps PictureSelector to record a video or pick videos from the gallery, and reports the chosen
 * file paths through one callback. getInstance keeps a single shared instance but stores the
 * latest Activity on each call, so picker opens from the most recently passed activity. The
 * callback lives on that shared instance, so set it with setVideoPickerCallBack before calling
 * picker. A later setter replaces it for every caller, and with none set the results are dropped.
 */
package com.mirotro.cmllibrary.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择器工具类
 */
public class VideoPickerUtil {
    private static final String TAG = "ImagePickerUtil";

    private static VideoPickerUtil instance;//本类
    private static Activity mActivity;
    private VideoPickerCallBack mVideoPickerCallBack;

    private VideoPickerUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * synchronized keeps two first calls from creating two instances. The activity is overwritten
     * even when the instance already exists.
     */
    public synchronized static VideoPickerUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoPickerUtil(activity);
        }
        mActivity = activity;
        return instance;
    }


    /**
     * 选择视频
     * @param type 类型 camera 拍摄
     * @param maxSecond 时长
     * @param maxCount 选择数量
     */
    public void picker(String type,int maxSecond,int maxCount) {
        // Only the exact string "camera" opens the recorder; any other value opens the gallery.
        // type must not be null.
        if (type.equals("camera")) {
            // Records a video capped at maxSecond seconds, with compression quality 80 and
            // recording quality 1.
            PictureSelector.create(mActivity)
                    .openCamera(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isCompress(true)
                    .compressQuality(80)//压缩率
                    .recordVideoSecond(maxSecond)//视频最大时长
                    .videoQuality(1)//录制质量 0 or 1
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Uses getRealPath unless StringUtils.isEmpty treats it as empty
                            // (blank or the text "null"), and otherwise falls back to getPath.
                            List<String> pathList = new ArrayList<>();
                            for (LocalMedia media : result) {
                                if (!StringUtils.isEmpty(media.getRealPath())) {
                                    pathList.add(media.getRealPath());
                                } else {
                                    pathList.add(media.getPath());
                                }
                            }

                            // A result that yields no paths is reported as onError rather than
                            // onSuccess.
                            if (mVideoPickerCallBack != null) {
                                if (pathList.size() > 0) {
                                    mVideoPickerCallBack.onSuccess(pathList);
                                } else {
                                    mVideoPickerCallBack.onError();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                            if (mVideoPickerCallBack != null) {
                                mVideoPickerCallBack.onCancel();
                            }
                        }
                    });
        } else {
            // Opens a gallery that lists only videos up to maxSecond seconds, allows up to
            // maxCount picks and shows no camera entry.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)//微信风格
                    .maxVideoSelectNum(maxCount)  // 视频最多个数
                    .isCamera(false)//是否显示相机
                    .isCompress(true)
                    .compressQuality(80)// 压缩后输出质量
                    .videoMaxSecond(maxSecond)// 显示多少秒以内的视频
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Same path mapping and reporting as in the camera branch.
                            List<String> pathList = new ArrayList<>();
                            for (LocalMedia media : result) {
                                if (!StringUtils.isEmpty(media.getRealPath())) {
                                    pathList.add(media.getRealPath());
                                } else {
                                    pathList.add(media.getPath());
                                }
                            }

                            if (mVideoPickerCallBack != null) {
                                if (pathList.size() > 0) {
                                    mVideoPickerCallBack.onSuccess(pathList);
                                } else {
                                    mVideoPickerCallBack.onError();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                            if (mVideoPickerCallBack != null) {
                                mVideoPickerCallBack.onCancel();
                            }
                        }
                    });
        }
    }

    /**
     * 设置结果回调监听
     *
     * @param mVideoPickerCallBack 监听
     */
    public void setVideoPickerCallBack(VideoPickerCallBack mVideoPickerCallBack) {
        this.mVideoPickerCallBack = mVideoPickerCallBack;
    }


    /**
     * 视频选择结果回调
     */
    public interface VideoPickerCallBack {
        void onSuccess(List<String> pathList);

        void onError();

        void onCancel();
    }
}
