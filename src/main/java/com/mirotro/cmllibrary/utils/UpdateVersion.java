/*
 * Runs an in-app APK upgrade. update() fixes the save folder and file name, then shows either a
 * non-cancelable forced dialog or a dismissable optional one. Choosing to upgrade calls
 * download(), which closes the dialogs, opens a progress dialog and a progress notification, and
 * saves the file through OkhttpUtil into destFileDir/destFileName. Progress refreshes both
 * indicators in steps of five points; a failure re-shows an update dialog, and success finishes
 * the notification and hands the APK to the system installer. update() must run before download()
 * because it sets the static target path.
 */
package com.mirotro.cmllibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.model.UpdateVersionModel;
import com.mirotro.cmllibrary.model.rxhandlerbean.UITask;
import com.mirotro.cmllibrary.utils.OkhttpUtils.CallBackUtil;
import com.mirotro.cmllibrary.utils.OkhttpUtils.OkhttpUtil;
import com.mirotro.cmllibrary.utils.rxhandler.RxHandlerUtil;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * app版本升级工具
 */
public class UpdateVersion {
    /*Activity*/
    private Activity mActivity;
    /*强制更新提示框*/
    private Dialog forceUpdateDialog;
    /*普通更新提示框*/
    private Dialog updateDialog;

    /**
     * One id serves the show, update and finish calls, so each notify replaces the same
     * notification instead of adding a new one.
     */
    private final static int NOTIFY_UPGRADE_ID = 1234; // 通知部分ID
    private NotificationManager notificationMgr;
    private Notification notification;
    /**
     * Static, so it is shared by every instance and holds whatever the most recent update() call
     * set.
     */
    private static String destFileName;//保存文件名

    /**
     * Progress threshold for the next refresh; onProgress raises it by 5 each time it refreshes.
     */
    private float oldProgress = 0;//上一次通知栏的进度

    protected FrameLayout root;
    protected View loadingView;//加载弹窗

    /**
     * Static like destFileName and also set in update(); download() reads both when it builds the
     * file callback.
     */
    private static String destFileDir;//文件保存路径
    /**
     * A new dialog replaces it on each showProgressDialog call, and updateProgress expects it to
     * be set.
     */
    private ProgressDialog progDialog = null;//加载进度


    public UpdateVersion(Activity activity) {
        mActivity = activity;
        notificationMgr = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 强制更新提示框
     *
     * @param update 版本类型
     */
    @SuppressLint("InflateParams")
    protected void forceUpdateDialog(final UpdateVersionModel update) {
        // The dialog is built on the first call only, so later calls show it again with the first
        // model's version, text and download URL.
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new Dialog(mActivity, R.style.dialog_loaing);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
            forceUpdateDialog.setContentView(view);
            // Neither the back key nor an outside tap closes it, so the confirm button is the only
            // way out.
            forceUpdateDialog.setCancelable(false);
            forceUpdateDialog.setCanceledOnTouchOutside(false);
            TextView updateTitle = view.findViewById(R.id.update_title);//标题
            TextView updateDetails = view.findViewById(R.id.update_details);//详情

            updateTitle.setText("\u68c0\u6d4b\u5230\u65b0\u7248\u672cv" + update.getVersionNo());
            // Literal backslash-n pairs in the description become real line breaks, and multi-line
            // text is then left-aligned.
            updateDetails.setText(update.getDesc().replace("\\n", "\n"));
            if (update.getDesc().contains("\\n")) {
                updateDetails.setGravity(Gravity.LEFT);
            }

            ((Button) view.findViewById(R.id.method_three)).setText("\u786e\u8ba4");
            // Of the three buttons in the shared layout, only method_three is shown here, and it
            // starts the download.
            view.findViewById(R.id.method_three).setVisibility(View.VISIBLE);
            view.findViewById(R.id.method_three).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行升级
                    download(update.getApp_url());
                }
            });
            view.findViewById(R.id.method_one).setVisibility(View.GONE);
            view.findViewById(R.id.method_two).setVisibility(View.GONE);
        }
        forceUpdateDialog.show();
    }

    /**
     * 普通更新提示框
     *
     * @param update 版本类型
     */
    @SuppressLint("InflateParams")
    protected void updateDialog(final UpdateVersionModel update) {
        if (updateDialog == null) {
            updateDialog = new Dialog(mActivity, R.style.dialog_loaing);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
            updateDialog.setContentView(view);
            // Unlike the forced dialog, this one closes on the back key or an outside tap.
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
            TextView updateTitle = view.findViewById(R.id.update_title);//标题
            TextView updateDetails = view.findViewById(R.id.update_details);//详情
            updateTitle.setText("\u68c0\u6d4b\u5230\u65b0\u7248\u672cv" + update.getVersionNo());
            updateDetails.setText(update.getDesc().replace("\\n", "\n"));
            if (update.getDesc().contains("\\n")) {
                updateDetails.setGravity(Gravity.LEFT);
            }

            view.findViewById(R.id.method_one).setVisibility(View.VISIBLE);
            view.findViewById(R.id.method_two).setVisibility(View.VISIBLE);
            // method_one only closes the dialog; method_two starts the download.
            view.findViewById(R.id.method_one).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            view.findViewById(R.id.method_two).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行升级
                    download(update.getApp_url());
                }
            });
            view.findViewById(R.id.method_three).setVisibility(View.GONE);
        }
        updateDialog.show();

    }

    /**
     * 执行升级
     * @param update 当前版本信息
     */
    public void update(final UpdateVersionModel update) {
        if (update != null) {//不能为空
            // The APK goes to the app's own external "apk" folder. It is named app name, "_",
            // version and ".apk", e.g. "Demo_2.1.0.apk" for an app named Demo.
            destFileDir = mActivity.getExternalFilesDir("apk").getAbsolutePath();
            destFileName = BaseApplication.getAppName() + "_" + update.getVersionNo() + ".apk";//保存文件名
            // Only the exact string "1" means forced; any other value shows the optional dialog.
            if (update.getIs_force_update().equals("1")) {//强制更新
                forceUpdateDialog(update);
            } else {//普通更新
                updateDialog(update);
            }
        }

    }


    /**
     * 下载更新包
     *
     * @param downloadUrl 下载地址
     */
    protected void download(String downloadUrl) {
        // If the URL does not start with "http", nothing is downloaded and a toast is shown
        // instead.
        if (StringUtils.isHttpOrHttpsUrl(downloadUrl)){//存在下载地址
            // Whichever dialogs were built are closed before the progress UI appears. They stay
            // cached so a failed download can show one again.
            if (forceUpdateDialog != null) {
                forceUpdateDialog.dismiss();
            }
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            //加载对话框
            showProgressDialog("\u6b63\u5728\u4e0b\u8f7d\u4e2d");
            //显示进度条
            showNotify();
            OkhttpUtil.okHttpDownloadFile(downloadUrl, new CallBackUtil.CallBackFile(destFileDir, destFileName) {
                // Refreshes only when progress reaches the threshold. Starting at 0, a call at 0.3
                // refreshes and raises the threshold to 5; 4.9 is skipped; 5.2 refreshes and
                // raises it to 10. A jump to 27 refreshes once and lifts it only to 15, so the
                // next call refreshes again.
                @Override
                public void onProgress(float progress, long total, long contentLength) {
                    //每5%更新一次
                    if (progress >= oldProgress) {
                        //如果进度大于上一次
                        oldProgress += 5f;
                        //更新通知栏

                        updateNotify(progress);
                        //更新加载框
                        updateProgress(progress);
                    }
                }

                // On failure the progress dialog closes and the forced dialog, or else the
                // optional one, is shown again so the user can retry.
                @Override
                public void onFailure(Call call, Exception e) {
                    KLog.a();
                    //关闭加载框，重新显示更新提示框以便重试
                    dismissProgressDialog();
                    (forceUpdateDialog != null ? forceUpdateDialog : updateDialog).show();
                }

                @Override
                public void onResponse(File response) {
                    // The finishing work goes to RxHandlerUtil.doInUIThread with the downloaded
                    // File given to the UITask. This work closes a dialog, updates the
                    // notification and starts an activity.
                    RxHandlerUtil.doInUIThread(new UITask<File>(response) {
                        @Override
                        public void doInUIThread() {
                            //关闭进度条
                            finishNotify();
                            dismissProgressDialog();
                            openFile(getT());
                        }
                    });
                }
            });
        }else {
            ToastUtil.showShort(mActivity,"\u4e0b\u8f7d\u5730\u5740\u6709\u8bef\uff0c\u8bf7\u91cd\u542fapp");
        }
    }

    /**
     * 初始化 进度加载框
     *
     * @param message 消息
     */
    public void showProgressDialog(String message) {

        // Each call makes a new horizontal, determinate dialog. It can't be cancelled, so it stays
        // until dismissProgressDialog runs.
        progDialog = new ProgressDialog(mActivity);
        progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setMessage(message);
        progDialog.show();
    }

    /**
     * 更新加载进度
     *
     * @param progress 进度
     */
    public void updateProgress(float progress) {
        // The float is truncated, so 37.8 shows as 37. progDialog must already exist from
        // showProgressDialog.
        progDialog.setProgress((int) progress);
    }

    /**
     * 关闭加载框
     */
    public void dismissProgressDialog() {

        if (progDialog != null) {
            progDialog.dismiss();
        }

    }

    /**
     * 显示更新进度
     */
    @SuppressWarnings("deprecation")
    protected void showNotify() {
        // From Android 8.0 a notification needs a channel. Creating channel_001 again on a later
        // call keeps the existing channel, and low importance keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "channel_001";
            NotificationChannel channel = new NotificationChannel(id, BaseApplication.getAppName(), NotificationManager.IMPORTANCE_LOW);
            notificationMgr.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(mActivity)
                    .setChannelId(id)
                    .setContentTitle("\u5347\u7ea7")
                    .setSmallIcon(BaseApplication.getAppLogo());
            notification = builder.build();
            // Create a customized notification
            notification.contentView = new RemoteViews(mActivity.getPackageName(), R.layout.custom_update);
            notification.contentView.setImageViewResource(R.id.update_logo, BaseApplication.getAppLogo());
            notification.contentIntent = PendingIntent.getActivity(mActivity, 0, new Intent(), 0);
        } else {
            // Before Android 8.0 the deprecated constructor is used, which the SuppressWarnings on
            // this method covers.
            notification = new Notification(BaseApplication.getAppLogo(), "\u5347\u7ea7", System.currentTimeMillis());
            // Create a customized notification
            notification.contentView = new RemoteViews(mActivity.getPackageName(), R.layout.custom_update);
            //设置图标图片
            notification.contentView.setImageViewResource(R.id.update_logo, BaseApplication.getAppLogo());

            notification.contentIntent = PendingIntent.getActivity(mActivity, 0, new Intent(), 0);
        }
        notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
    }

    /**
     * 更新通知
     *
     * @param progress 进度
     */
    protected void updateNotify(float progress) {
        // showNotify must have run first so that notification exists. The bar's max is 100, so
        // progress is read as a percentage: 42.6 shows 42 and the label ends in 42%.
        notification.contentView.setProgressBar(R.id.update_progressBar, 100, (int) progress, false);
        notification.contentView.setTextViewText(R.id.update_logo_label, "\u6b63\u5728\u4e0b\u8f7d\u4e2d:" + (int) progress + "%");
        notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
    }

    /**
     * 结束通知
     */
    protected void finishNotify() {
        // Hides the bar rather than removing it and reposts under the same id, so the finished
        // notice replaces the progress one.
        notification.contentView.setViewVisibility(R.id.update_progressBar, View.INVISIBLE);
        notification.contentView.setTextViewText(R.id.update_logo_label, "\u4e0b\u8f7d\u5b8c\u6210");
        notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
    }

    /**
     * 打开安装包进行安装
     *
     * @param file 文件
     */
    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){//判断版本是否在7.0以上
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //内容提供者
            Uri uri = FileProvider.getUriForFile(mActivity, BaseApplication.getApplicationId() + ".fileprovider",file);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }else {//7.0以下直接使用文件uri
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The installer is started only if some activity resolves the intent, since startActivity
        // would otherwise throw ActivityNotFoundException. With none, nothing happens.
        List<ResolveInfo> list = mActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * The overlay view is inflated once and reused. show toggles only its cover view, while the
     * overlay itself stays attached. Removing it before adding moves it on top of other content
     * and avoids adding a view that already has a parent, which would throw.
     */
    public void showLoading(boolean show) {
        if (root == null)
            root = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        if (loadingView == null) {
            loadingView = LayoutInflater.from(mActivity).inflate(R.layout.loading, null);
        }
        View loading_bg = loadingView.findViewById(R.id.cover);
        loading_bg.setVisibility(show ? View.VISIBLE : View.GONE);
        root.removeView(loadingView);
        root.addView(loadingView);
    }


    /**
     * Detaches the overlay; before showLoading has run, root is null and nothing happens.
     */
    public void hideLoading() {
        if (root != null)
            root.removeView(loadingView);
    }
}
