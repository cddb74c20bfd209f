/*
 * Opens one chat screen for the IMChatModel passed in its launch intent. The model supplies the
 * title, the chat target handed to the chat layout, and the id and signature used to log in. When
 * no IM user is logged in, the activity logs in first and binds the chat only after login
 * succeeds; otherwise it binds at once. The chat is exited when the activity is destroyed.
 */
package com.gartavio.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirotro.cmllibrary.base.BaseActivity;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.SoftHideKeyBoardUtil;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.mirotro.cmllibrary.view.TitleBar;
import com.gartavio.im.CMLImModule;
import com.gartavio.im.ImUtils;
import com.gartavio.im.R;
import com.gartavio.im.model.IMChatModel;
import com.socks.library.KLog;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * class introduce:
 *          WEEX的IM界面
 */
public class IMActivity extends BaseActivity {
    private ChatLayout chatLayout;
    private IMChatModel chatModel;
    private TitleBar titleBar;

    /**
     * The model travels as a Serializable extra under the key "chatModel", the same key
     * onViewCreated reads back.
     */
    public static void startActivity(Context context, IMChatModel chatModel) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.putExtra("chatModel", chatModel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_weex_im;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        SoftHideKeyBoardUtil.assistActivity(this);

        chatModel = (IMChatModel) getIntent().getSerializableExtra("chatModel");

        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(chatModel.getChatName());

        chatLayout = findViewById(R.id.chat_layout);
        ImUtils.setChatLayoutAttributes(chatLayout);
        // Pushes the title bar down by the status-bar height, which is measured in pixels and
        // converted with px2dp before being passed as the top margin.
        AppUtils.setMargins(titleBar,this, 0,
                AppUtils.px2dp(this,AppUtils.getStatusBarHeight(this)),0,0);
        KLog.e("IMUserID======>", TIMManager.getInstance().getLoginUser());
        // The default panel is set up before either branch below, so it is ready whether the chat
        // is bound now or after login.
        chatLayout.initDefault();//默认聊天面板初始化
        if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            loginIM();//登录IM
        } else {
            chatLayout.setChatInfo(chatModel);
        }
    }

    /**
     * 登录IM
     */
    private void loginIM() {
        TUIKit.login(chatModel.getCustomerUuid(), chatModel.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errInfo) {
                // Error 6206 shows no toast; if the module callback is set, the code is sent to it
                // as {"code": 6206}.
                if(6206 == errCode){
                    if(CMLImModule.CML_CALLBACK != null){
                        Map<String,Object> params = new HashMap<>();
                        params.put("code",errCode);
                        CMLImModule.CML_CALLBACK.onCallback(params);
                    }
                }else{
                    ToastUtil.showShort(IMActivity.this,String.format("(%s)%s",errCode,errInfo));
                }
                KLog.e("IM登录失败, errCode = " + errCode + ", errInfo = " + errInfo);
            }

            @Override
            public void onSuccess(Object data) {
                KLog.e("IM登录成功");
                chatLayout.setChatInfo(chatModel);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
    }
}
