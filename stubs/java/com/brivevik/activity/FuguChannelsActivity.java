// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the user's
// conversations (extra "title"): one row per channel (ChannelListAdapter), the support channel
// first opened with it; a row opens that channel's chat screen.
package com.brivevik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivevik.FuguConfig;
import com.brivevik.R;
import com.brivevik.chat.ChannelListAdapter;
import com.brivevik.config.ThemeManager;
import com.brivevik.model.ChannelItem;
import com.brivevik.store.ChatStore;

public class FuguChannelsActivity extends Activity implements ChannelListAdapter.OnChannelClickListener {

    public static final String EXTRA_TITLE = "title";

    private ChannelListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fugu_activity_channels);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ChatStore.open("support", title);
        findViewById(R.id.fuguTitleBar).setBackgroundColor(ThemeManager.getTheme().getActionBarColor());
        TextView titleView = (TextView) findViewById(R.id.fuguTvTitle);
        titleView.setText(title);
        titleView.setTextColor(ThemeManager.getTheme().getActionBarTextColor());
        findViewById(R.id.fuguIvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Long userId = FuguConfig.getInstance().getUserData().getUserId();
        adapter = new ChannelListAdapter(this, ChatStore.channelItems(userId), String.valueOf(userId), -1L, "",
                this, String.valueOf(userId));
        RecyclerView list = (RecyclerView) findViewById(R.id.fuguRvChannels);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.setChannels(ChatStore.channelItems(FuguConfig.getInstance().getUserData().getUserId()));
    }

    @Override
    public void onClick(ChannelItem channelItem) {
        startActivity(FuguChatActivity.newIntent(this, null, channelItem.getChannelName())
                .putExtra(FuguChatActivity.EXTRA_CHANNEL_NUMBER, channelItem.getChannelId()));
    }
}
