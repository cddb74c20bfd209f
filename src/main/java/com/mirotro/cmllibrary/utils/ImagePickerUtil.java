/*
 * Opens an image picker (the camera when source is "camera", the gallery for any other value) and
 * reports the compressed paths of the chosen images to one callback held by a shared instance.
 * Callers get the instance through getInstance, which also swaps in the Activity to launch from,
 * then register a callback with setImagePickerCallBack and call picker. Results arrive later
 * through the selector's listener, which reads the callback field at that moment. A separate
 * static helper reads a file's bytes and returns them as a Base64 string.
 */
package com.mirotro.cmllibrary.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerUtil {
    private static final String TAG = "ImagePickerUtil";

    /**
     * Static and overwritten on every getInstance call, so picker always launches from the
     * Activity passed most recently.
     */
    private static Activity mActivity;
    /**
     * One callback per shared instance; registering another replaces it, even for a pick that is
     * still open, because the listener reads this field only when the result arrives.
     */
    private ImagePickerCallBack imagePickerCallBack;
    private static ImagePickerUtil instance;

    private ImagePickerUtil(Activity activity){
        mActivity = activity;
    }

    /**
     * Synchronized so that two first calls made at once still create a single instance.
     */
    public synchronized static ImagePickerUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new ImagePickerUtil(activity);
        }
        mActivity = activity;
        return instance;
    }

    /**
     * 选择
     * @param source  来源 gallery 相册 camera 相机
     */
    public void picker(final String source,int maxCount){
        //拍照
        if(source.equals("camera")){
            // Calling equals on source means a null source throws NullPointerException before any
            // picker opens.
            PictureSelector.create(mActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isCompress(true)//是否压缩
                    .compressQuality(80)//图片压缩比例
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> list) {
                            // Compression is switched on above, so the compressed path of each
                            // item is collected.
                            List<String> paths = new ArrayList<>();
                            for (LocalMedia localMedia : list) {
                                //如果有压缩图片  返回压缩图片地址
                                paths.add(localMedia.getCompressPath());
                            }
                            // With no callback registered the result is dropped; an empty list is
                            // reported as onError rather than onSuccess.
                            if(imagePickerCallBack != null){
                                if(paths.size()>0){
                                    imagePickerCallBack.onSuccess(paths);
                                }else{
                                    imagePickerCallBack.onError();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            if(imagePickerCallBack != null){
                                imagePickerCallBack.onCancel();
                            }
                        }
                    });
        }else{
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)// 头部标题栏主题，是否使用微信风格
                    .maxSelectNum(maxCount)
                    .isCamera(false)//是否显示拍摄按钮
                    .isCompress(true)//是否压缩
                    .compressQuality(80)//图片压缩比例
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> list) {
                            List<String> paths = new ArrayList<>();
                            for (LocalMedia localMedia : list) {
                                paths.add(localMedia.getCompressPath());
                            }
                            if(imagePickerCallBack != null){
                                if(paths.size()>0){
                                    imagePickerCallBack.onSuccess(paths);
                                }else{
                                    imagePickerCallBack.onError();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            if(imagePickerCallBack != null){
                                imagePickerCallBack.onCancel();
                            }
                        }
                    });

        }
    }

    /**
     * 图片转换base64
     */
    public static String imageToBase64(String path){
        // Null or empty input returns null without touching the file system.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data,Base64.DEFAULT);
        }catch (IOException e){
            // A failed open or read leaves result null, so callers see null both for an empty path
            // and for an I/O error.
            e.printStackTrace();
        }finally {
            // Runs whether or not the read succeeded, so the stream is closed on both paths.
            if(null !=is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * onSuccess receives a non-empty list, onError is called for an empty result and onCancel when
     * the user leaves the picker.
     */
    public interface ImagePickerCallBack{
        void onSuccess(List<String> paths);
        void onError();
        void onCancel();
    }

    /**
     * Must be set before the user finishes picking; passing null stops all result notifications.
     */
    public void setImagePickerCallBack(ImagePickerCallBack imagePickerCallBack) {
        this.imagePickerCallBack = imagePickerCallBack;
    }

}
