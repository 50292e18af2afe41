// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the conversation
// screen of one channel (extras "channel_id" and "channel_name"): a title bar, the messages sent in
// this run of the app (kept in memory per channel), a text field and a send button. No message
// reaches a chat server here.
package com.brivevik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevik.FuguConfig;
import com.brivevik.R;
import com.brivevik.Theme;
import com.brivevik.config.ThemeManager;
import com.brivevik.model.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class FuguChatActivity extends Activity {

    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_CHANNEL_NAME = "channel_name";

    private static final HashMap<String, ArrayList<Message>> CONVERSATIONS = new HashMap<>();

    private ArrayList<Message> messages;
    private LinearLayout messageList;
    private Theme theme;

    public static Intent newIntent(Context context, String channelId, String channelName) {
        return new Intent(context, FuguChatActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_NAME, channelName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fugu_activity_chat);
        theme = ThemeManager.getTheme();
        String channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        String channelName = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);

        findViewById(R.id.fuguTitleBar).setBackgroundColor(theme.getActionBarColor());
        TextView title = (TextView) findViewById(R.id.fuguTvTitle);
        title.setText(TextUtils.isEmpty(channelName) ? channelId : channelName);
        title.setTextColor(theme.getActionBarTextColor());
        ImageView back = (ImageView) findViewById(R.id.fuguIvBack);
        if (FuguConfig.getInstance().getHomeUpIcon() != 0) {
            back.setImageResource(FuguConfig.getInstance().getHomeUpIcon());
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.fuguRoot).setBackgroundColor(theme.getThemeColor());
        messageList = (LinearLayout) findViewById(R.id.fuguMessages);
        synchronized (CONVERSATIONS) {
            messages = CONVERSATIONS.get(channelId);
            if (messages == null) {
                messages = new ArrayList<>();
                CONVERSATIONS.put(channelId, messages);
            }
        }
        for (Message message : messages) {
            showMessage(message);
        }

        final EditText input = (EditText) findViewById(R.id.fuguEtMessage);
        input.setBackgroundColor(theme.getInputBackgroundColor());
        input.setTextColor(theme.getInputTextColor());
        input.setHintTextColor(theme.getHintTextColor());
        Button send = (Button) findViewById(R.id.fuguBtnSend);
        send.setTextColor(theme.getSendButtonColor());
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    sendMessage(text);
                    input.setText("");
                }
            }
        });
    }

    /** A tapped message button sends its action as the user's message. */
    public void onActionButtonClick(String action) {
        sendMessage(action);
    }

    private void sendMessage(String text) {
        Message message = new Message((long) messages.size() + 1, text, true);
        messages.add(message);
        showMessage(message);
    }

    private void showMessage(Message message) {
        TextView view = new TextView(this);
        view.setText(message.getMessage());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(message.isOwnMessage() ? theme.getOwnMessageBackgroundColor() : theme.getOtherMessageBackgroundColor());
        view.setTextColor(message.isOwnMessage() ? theme.getOwnMessageTextColor() : theme.getOtherMessageTextColor());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = message.isOwnMessage() ? Gravity.END : Gravity.START;
        params.topMargin = padding;
        messageList.addView(view, params);
    }
}
