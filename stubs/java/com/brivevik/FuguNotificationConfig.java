// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): takes the device's
// push token and opens the chat that a chat push message names (its extras "channel_id" and
// "channel_name", see FuguChatActivity). No push service is registered with here.
package com.brivevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivevik.activity.FuguChatActivity;
import com.brivevik.utils.Logger;

public class FuguNotificationConfig {

    public static void setPushToken(String token) {
        Logger.log("FuguNotificationConfig", "push token " + token);
    }

    public void handleNotification(Activity activity, Bundle data) {
        Intent intent = new Intent(activity, FuguChatActivity.class);
        intent.putExtras(data);
        activity.startActivity(intent);
    }
}
