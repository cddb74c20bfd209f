/*
 * Sets up Umeng push for the app. preInit configures the ACCS channel with the app key and message
 * secret. initPush applies display settings, installs the message and click handlers, registers
 * the device and keeps the returned token in DEVICE_TOKEN. Each step is skipped when the keys it
 * reads from BaseKeyConstants are empty. The handlers built by getUmengMessageHandler and
 * getUmengNotificationClickHandler can be passed to initPush. The message handler builds each
 * notification on a channel made through createNotificationChannel, and custom messages and custom
 * actions are shown as short toasts.
 */
package com.gartavio.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.socks.library.KLog;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public class PushMain {
    private static final String TAG = "PushMain";

    /**
     * Empty until registration succeeds, and initPush treats a non-empty value as already
     * registered. It is written from the register callback, so a caller reading it right after
     * initPush may still see it empty.
     */
    public static String DEVICE_TOKEN = "";

    public static void preInit(Context context) {

        String um_key = BaseKeyConstants.UM_KEY;
        String um_message_secret = BaseKeyConstants.UM_MESSAGE_SECRET;
        if (!StringUtils.isEmpty(um_key) && !StringUtils.isEmpty(um_message_secret)) {
            try {
                AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
                // The app key gets the "umeng:" prefix, and the tag "default" is used both here
                // and in TaobaoRegister so both refer to the same configuration.
                builder.setAppKey("umeng:" + um_key);
                builder.setAppSecret(um_message_secret);
                builder.setTag("default");
                ACCSClient.init(context, builder.build());
                TaobaoRegister.setAccsConfigTag(context, "default");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initPush(Context context,
                                UmengMessageHandler messageHandler,
                                UmengNotificationClickHandler notificationClickHandler) {
        String um_key = BaseKeyConstants.UM_KEY;
        String um_channel_name = BaseKeyConstants.UM_CHANNEL_NAME;
        String um_message_secret = BaseKeyConstants.UM_MESSAGE_SECRET;
        // Returns without registering if any of the three keys is empty. The channel name is
        // checked here but not otherwise used.
        if (StringUtils.isEmpty(um_key) || StringUtils.isEmpty(um_channel_name) || StringUtils.isEmpty(um_message_secret)) {
            return;
        }
        // A token from an earlier successful registration stops a second registration. onFailure
        // leaves the token empty, so a later call registers again.
        if (!StringUtils.isEmpty(DEVICE_TOKEN)) {
            return;
        }

        PushAgent pushAgent = PushAgent.getInstance(context);
        //        设置免打扰冷却时间，单位是秒
        pushAgent.setMuteDurationSeconds(1);
        //        通知栏显示条数，设置为0表示不限制
        pushAgent.setDisplayNotificationNumber(0);
        //        设置通知声音模式
        pushAgent.setNotificationPlaySound(1);

        pushAgent.setMessageHandler(messageHandler);
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                KLog.i(TAG, "deviceToken: " + deviceToken);
                DEVICE_TOKEN = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                KLog.i(TAG, "register failure：--> code:" + errCode + ",desc:" + errDesc);
            }
        });
    }

    /**
     * 创建通知渠道
     */
    public static String createNotificationChannel(Context context, String channelId, String channelName, int importance, Uri playUri) {
        // 在API>=26的时候才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // On API 26 and above the channel's sound governs playback. Creating a channel again
            // with an existing id does not change its sound, so the sound of the first message to
            // create this channel stays in use.
            channel.setSound(playUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            // Returns null below API 26, where channels do not exist and
            // NotificationCompat.Builder accepts a null channel id.
            return channelId;
        }
        return null;
    }

    /**
     * 获取默认-消息
     */
    public static UmengMessageHandler getUmengMessageHandler() {
        return new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调） 当app处在前台时，接到通知友盟服务器就会调用这个方法
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                //调用super，会展示通知，不调用super，则不展示通知。
                super.dealWithNotificationMessage(context, uMessage);
            }

            /**
             * 自定义消息的回调方法 自定义消息与通知的区别: 自定义消息: app处于前台与后台，只要消息到达就会执行这个方法。
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                //            Handler 处理自定义消息，把Toast 在UI线程调用（Toast的本质 也是通知）
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the message to UTrack as clicked, then shows its custom payload
                        // as a toast.
                        UTrack.getInstance(context).trackMsgClick(msg);
                        ToastUtil.showShort(context, msg.custom);
                    }
                });
            }

            /**
             * 生成通知的回调方法  app推送消息至系统,首先要原生凭借数据成 通知实体类 Notication
             */
            @Override
            public Notification getNotification(Context context, UMessage message) {

                //通知栏图标在Android 8.0以上通过设置 channelId
                Uri playUri = StringUtils.isEmpty(message.sound) ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        BaseApplication.getApplicationId() + "/raw/" + message.sound);
                // The sound URI points at a raw resource named by message.sound under the
                // application id, or without a sound name at the default notification sound.
                String channelId = createNotificationChannel(context, BaseApplication.getApplicationId() + "_ID", BaseApplication.getApplicationId() + "_NAME", NotificationManager.IMPORTANCE_HIGH, playUri);

                // Every message uses the same channel id, the application id plus "_ID", so all
                // notifications share one channel. builder_id 1 selects the custom RemoteViews
                // layout below.
                switch (message.builder_id) {
                    case 1://自定义通知样式
                        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        remoteViews.setImageViewResource(R.id.notification_large_icon,BaseApplication.getAppLogo());
                        remoteViews.setImageViewResource(R.id.notification_small_icon,BaseApplication.getAppLogo());
                        remoteViews.setTextViewText(R.id.notification_title, message.title);
                        remoteViews.setTextViewText(R.id.notification_text, message.text);
                        remoteViews.setImageViewResource(R.id.notification_large_icon, getSmallIconId(context, message));
                        remoteViews.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                        // setContent supplies the collapsed view, and setAutoCancel(true) removes
                        // the notification once it is tapped. setSound applies playUri below API
                        // 26, where no channel exists.
                        return builder.setContent(remoteViews)
                                .setLargeIcon(getLargeIcon(context, message))
                                .setSmallIcon(getSmallIconId(context,message))
                                .setSound(playUri)
                                .setTicker(message.ticker)
                                .setAutoCancel(true)
                                .build();
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, message);
                }
            }
        };
    }

    /**
     * Three of the click actions defer to the library's default handling. dealWithCustomAction
     * instead shows the message's custom payload as a short toast and does not call super.
     */
    public static UmengNotificationClickHandler getUmengNotificationClickHandler() {
        return new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                ToastUtil.showShort(context, uMessage.custom);
            }
        };
    }
}
