// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): set up once with the
// app user, it opens the user's conversations (FuguChannelsActivity) or the chat screen
// (FuguChatActivity) of a channel. There is no chat server here (ChatStore keeps the
// conversations): the app type, secret key, environment and file-provider authority are not used.
package com.brivevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivevik.activity.FuguChannelsActivity;
import com.brivevik.activity.FuguChatActivity;
import com.brivevik.config.ThemeManager;

import java.util.ArrayList;

public class FuguConfig {

    private static FuguConfig sInstance;

    private Context context;
    private CaptureUserData userData;
    private int homeUpIcon;

    private FuguConfig() {
    }

    public static synchronized FuguConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FuguConfig();
        }
        return sInstance;
    }

    public static void init(int appType, String appSecretKey, Activity activity, String environment,
            CaptureUserData userData, String providerAuthority) {
        FuguConfig config = getInstance();
        config.context = activity.getApplicationContext();
        config.userData = userData;
    }

    public CaptureUserData getUserData() {
        return userData;
    }

    /** The back icon of the chat screen's title bar. */
    public void setHomeUpIcon(int drawableRes) {
        homeUpIcon = drawableRes;
    }

    public int getHomeUpIcon() {
        return homeUpIcon;
    }

    public void setTheme(Theme theme) {
        ThemeManager.setTheme(theme);
    }

    /** Opens the list of the user's conversations (the support channel among them) under the given title. */
    public void showConversations(Activity activity, String title) {
        activity.startActivity(new Intent(activity, FuguChannelsActivity.class).putExtra(FuguChannelsActivity.EXTRA_TITLE, title));
    }

    /** Opens the conversation about one transaction (e.g. an order) for the given user. */
    public void openChatByTransactionId(String transactionId, String userUniqueKey, String channelName,
            ArrayList<String> tags) {
        Intent intent = FuguChatActivity.newIntent(context, transactionId, channelName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
