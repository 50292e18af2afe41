// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the conversation
// screen of one channel (extras "channel_id" and "channel_name"; "channel_number" when opened from
// the channel list): a title bar, the channel's messages as the chat service keeps them
// (ChatStore), a text field, a send button, and an attachment button whose picker (camera or
// gallery) starts the system's camera or gallery; a picked image (or the camera's small shot, kept
// in the cache dir) is sent as an attachment by its Uri. No message reaches a chat server here.
package com.brivevik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevik.FuguConfig;
import com.brivevik.R;
import com.brivevik.Theme;
import com.brivevik.adapter.MessageAdapter;
import com.brivevik.chat.AttachmentAdapter;
import com.brivevik.chat.ChatListItem;
import com.brivevik.chat.MessageItem;
import com.brivevik.config.ThemeManager;
import com.brivevik.model.Message;
import com.brivevik.store.ChatStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FuguChatActivity extends Activity implements AttachmentAdapter.OnAttachmentSelectedListener {

    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_CHANNEL_NAME = "channel_name";
    public static final String EXTRA_CHANNEL_NUMBER = "channel_number";
    private static final int CAMERA = 514;
    private static final int GALLERY = 515;

    private ChatStore.Channel channel;
    private final ArrayList<ChatListItem> items = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView messageList;
    private Dialog attachDialog;

    public static Intent newIntent(Context context, String channelId, String channelName) {
        return new Intent(context, FuguChatActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_NAME, channelName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fugu_activity_chat);
        Theme theme = ThemeManager.getTheme();
        long number = getIntent().getLongExtra(EXTRA_CHANNEL_NUMBER, -1);
        if (number != -1) {
            channel = ChatStore.get(number);
        } else {
            String name = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);
            String id = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
            channel = ChatStore.open(id, TextUtils.isEmpty(name) ? id : name);
        }
        ChatStore.markRead(channel);

        findViewById(R.id.fuguTitleBar).setBackgroundColor(theme.getActionBarColor());
        TextView title = (TextView) findViewById(R.id.fuguTvTitle);
        title.setText(channel.name);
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
        for (Message message : channel.messages) {
            items.add(new MessageItem(message));
        }
        messageList = (RecyclerView) findViewById(R.id.fuguMessages);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this, items);
        messageList.setAdapter(adapter);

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
                    sendMessage(text, Message.TYPE_TEXT);
                    input.setText("");
                }
            }
        });
        findViewById(R.id.fuguBtnAttach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentPicker();
            }
        });
    }

    /** A tapped message button sends its action as the user's message. */
    public void onActionButtonClick(String action) {
        sendMessage(action, Message.TYPE_TEXT);
    }

    private void sendMessage(String text, int messageType) {
        items.add(new MessageItem(ChatStore.send(channel, text, messageType)));
        adapter.notifyItemInserted(items.size() - 1);
        messageList.scrollToPosition(items.size() - 1);
    }

    private void showAttachmentPicker() {
        AttachmentAdapter attachments = new AttachmentAdapter(this);
        attachments.setAttachmentListener(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(attachments);
        attachDialog = new Dialog(this);
        attachDialog.setContentView(list);
        attachDialog.show();
    }

    @Override
    public void onAttachmentSelected(int requestCode) {
        attachDialog.dismiss();
        Intent intent = requestCode == CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK).setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == CAMERA || requestCode == GALLERY)) {
            Uri picture = data == null ? null : data.getData();
            Bitmap shot = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (picture == null && shot != null) {
                // The camera hands back a small shot when no file is named; it is kept as a file to be sent.
                File file = new File(getCacheDir(), "fugu_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    return;
                }
                picture = Uri.fromFile(file);
            }
            sendMessage(picture != null ? picture.toString() : "", Message.TYPE_ATTACHMENT);
        }
    }
}
