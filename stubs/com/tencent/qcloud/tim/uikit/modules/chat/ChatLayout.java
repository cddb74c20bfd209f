// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit, not served; the IM server cannot be
// reached): a chat panel with a message list, an input and a send button. Messages typed and sent by
// the signed-in user are kept per user and conversation for the life of the process and shown again
// when the conversation is opened; nothing is delivered to the other side.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatLayout extends LinearLayout {
    private static final Map<String, List<String>> MESSAGES = new HashMap<>();

    private final LinearLayout messageList;
    private EditText input;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(messageList);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Adds the default input panel (once). */
    public void initDefault() {
        if (input != null) {
            return;
        }
        LinearLayout panel = new LinearLayout(getContext());
        input = new EditText(getContext());
        input.setHint("输入消息");
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        panel.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(send);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Opens the conversation and shows the messages kept for it. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        messageList.removeAllViews();
        List<String> kept = MESSAGES.get(key());
        if (kept != null) {
            for (String message : kept) {
                showMessage(message);
            }
        }
    }

    /** Leaves the conversation; its messages stay kept. */
    public void exitChat() {
        chatInfo = null;
        messageList.removeAllViews();
    }

    private String key() {
        return TIMManager.getInstance().getLoginUser() + "/" + chatInfo.getType() + "/" + chatInfo.getId();
    }

    /**
     * Takes the typed text out of the input; only a signed-in user in an open conversation sends it,
     * otherwise it is dropped. An empty text is not sent.
     */
    private void send() {
        String text = input.getText().toString().trim();
        String user = TIMManager.getInstance().getLoginUser();
        input.setText("");
        if (chatInfo == null || user.isEmpty() || text.isEmpty()) {
            return;
        }
        String message = user + ": " + text;
        List<String> kept = MESSAGES.get(key());
        if (kept == null) {
            kept = new ArrayList<>();
            MESSAGES.put(key(), kept);
        }
        kept.add(message);
        showMessage(message);
    }

    private void showMessage(String message) {
        TextView view = new TextView(getContext());
        view.setText(message);
        messageList.addView(view);
    }
}
