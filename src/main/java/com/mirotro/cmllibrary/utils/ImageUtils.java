/*
 * Image helpers: draw a View onto a white bitmap, convert bitmaps to and from Base64 JPEG, and
 * write bitmaps to storage in three ways. saveBitmapToGallery asks for the storage-write
 * permission and then writes a timestamped JPEG into a folder named after the app at the root of
 * external storage, reporting through a save callback. The first saveBitmap overload wraps that
 * call and turns its outcome into a CmlCallback success string or error code 1. The other two save
 * methods work synchronously: one writes to the app-specific external files directory and the
 * other inserts into MediaStore under DCIM. Both show a toast and return true or false.
 */
package com.mirotro.cmllibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mirotro.cmllibrary.base.BaseApplication;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.weex.utils.WXViewToImageUtil;

public class ImageUtils {
    /**
     * 将视图转化为图片
     *
     * @param v           要转换的视图
     * @param bitmap_Width  转换后的图片的宽度
     * @param bitmap_Height 转换后的图片的高度
     */
    public static Bitmap convertViewToBitmap(View v, int bitmap_Width, int bitmap_Height) {
        // The bitmap size comes from the arguments, not from the view's measured size, so parts of
        // the view outside this width and height are clipped and any uncovered area stays white.
        Bitmap bitmap = Bitmap.createBitmap(bitmap_Width, bitmap_Height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white before drawing so that transparent parts of the view come out white in the
        // result.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 图片转成base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding and returns null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100, so any alpha channel is dropped from the encoded bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray on the next line
                // still returns every compressed byte.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转成bitmap
     *
     * @param base64String Base64字符串（不包括 data:image/jpg;base64, 部分）
     */
    public  static Bitmap base64ToBitmap(String base64String) {
        //使用Base64.NO_WRAP解码
        byte[] bitmapBytes = Base64.decode(base64String,Base64.NO_WRAP);
        // BitmapFactory.decodeByteArray returns null when the decoded bytes are not a supported
        // image, and Base64.decode throws IllegalArgumentException on malformed input.
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    /**
     * 保存图片并回调结果
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final CmlCallback cmlCallback){
        // A null bitmap fails at once with code 1, before any permission request.
        if (bitmap == null) {
            if (cmlCallback != null) {
                cmlCallback.onError(1, "图片数据异常");
            }
            return;
        }
        // Every failure, including the specific message from saveBitmapToGallery, is reported as
        // code 1 with the same generic text; an empty returned path also counts as failure.
        ImageUtils.saveBitmapToGallery(context,bitmap,new WXViewToImageUtil.OnImageSavedCallback(){
            @Override
            public void onSaveSucceed(String filePath) {
                if(cmlCallback != null){
                    if(StringUtils.isEmpty(filePath)){
                        cmlCallback.onError(1,"保存失败");
                    }else{
                        cmlCallback.onCallback("保存成功");
                    }
                }
            }

            @Override
            public void onSaveFailed(String errorMsg) {
                if(cmlCallback != null){
                    cmlCallback.onError(1,"保存失败");
                }
            }
        });
    }

    /**
     * 保存图片
     */
    public static void saveBitmapToGallery(final Context context, final Bitmap bitmap, final WXViewToImageUtil.OnImageSavedCallback onImageSavedCallback){
        //动态申请储存读写权限
        XXPermissions.with(context)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    // Runs only after the storage-write permission is granted.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        //先判断这个文件是否存在 如果不存在则加入以下目录
                        File dir = new File(Environment.getExternalStorageDirectory(), BaseApplication.getAppName());
                        // mkdir creates only the last folder; if the directory cannot be made,
                        // opening the file throws FileNotFoundException, which is reported below
                        // as a save failure.
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        // Named by the current epoch milliseconds, so two saves in the same
                        // millisecond use the same name and the second overwrites the first.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File bitmapFile = new File(dir, fileName);
                        try (FileOutputStream fos = new FileOutputStream(bitmapFile)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            //通知系统相册刷新
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + dir.getAbsolutePath() + "/" + fileName)));
                            // Receives the absolute path of the written file.
                            if (onImageSavedCallback != null) {
                                onImageSavedCallback.onSaveSucceed(bitmapFile.getAbsolutePath());
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (onImageSavedCallback != null) {
                                onImageSavedCallback.onSaveFailed("系统原因导致图像创建失败");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (onImageSavedCallback != null) {
                                onImageSavedCallback.onSaveFailed("数据异常");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission is denied permanently, and the message
                        // then points the user to the app settings; otherwise a plain denial
                        // message is sent.
                        if (never) {
                            if (onImageSavedCallback != null) {
                                onImageSavedCallback.onSaveFailed("文件存储被永久拒绝授权，请到应用管理开放权限");
                            }

                        } else {
                            if (onImageSavedCallback != null) {
                                onImageSavedCallback.onSaveFailed("文件存储被拒绝授权");
                            }
                        }
                    }
                });
    }

    /**
     * 【存为文件】
     *
     * @param bmp：     图片Bitmap
     * @param fileName: 文件名，不用写后缀名
     * @param context:  上下文
     */
    public static boolean saveBitmap(Bitmap bmp, String fileName, Context context) {
        //AppData文件夹 卸载App会删除
        String dirPath = context.getExternalFilesDir("").getAbsolutePath();
        // fileName is given without an extension; for example "photo" becomes photo.JPEG at the
        // root of the app-specific external files directory.
        File file = new File(dirPath, fileName + ".JPEG");
        try (OutputStream outputStream = new FileOutputStream(file)) { //保存文件到本地
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            //【安卓7.0】适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, BaseApplication.getApplicationId() + ".fileprovider", file);
            } else {
                Uri uri = Uri.fromFile(file);
            }
            // The outcome is shown as a toast as well as returned; any exception, including one
            // thrown while compressing, gives a toast with its message and false.
            ToastUtil.showShort(context, "文件" + file.getAbsolutePath() + "保存成功！");
            return true;
        } catch (Exception e) {
            ToastUtil.showShort(context, "文件失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 【存入DCIM】
     *
     * @param bmp：     图片Bitmap
     * @param fileName: 文件名，不用写后缀名
     * @param context:  上下文
     */
    public static boolean saveBitmapToDcim(Bitmap bmp, String fileName, Context context) {
        //ContentValues是Android用于存储这种自定义参数的类
        ContentValues values = new ContentValues();
        //文件名
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        //描述
        values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
        //判断相册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + BaseApplication.getAppName());
        } else {
            //相册DCIM下的应用文件夹，不存在则创建
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), BaseApplication.getAppName());
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // shows up later as an insert or write error.
            dir.mkdirs();
            // Below Android 10 the DATA path names the file in that folder; RELATIVE_PATH is used
            // instead from Android 10 on.
            values.put(MediaStore.Images.Media.DATA, dir.getAbsolutePath() + "/" + fileName + ".JPEG");
        }
        //MimeType
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        //获取ContentResolver
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert may return null, which makes openOutputStream throw; that exception is caught
        // here and reported as failure.
        //获取输出流
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            //保存文件到本地
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            //关闭输出流
            outputStream.flush();
            outputStream.close();
            // The toast shows the path of the content Uri returned by the insert, not a file
            // system path.
            ToastUtil.showShort(context, "文件" + uri.getPath() + "保存成功！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, "文件失败：" + e.getMessage());
            // A failure returns before the scan broadcast, so the gallery is told about the image
            // only after a successful write.
            return false;
        }
        //文件保存成功后使系统刷新相册
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        //Intent需要Uri
        scanIntent.setData(uri);
        // The broadcast carries the MediaStore content Uri of the new image.
        context.sendBroadcast(scanIntent);
        return true;
    }
}
