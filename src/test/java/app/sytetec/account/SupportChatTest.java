package app.sytetec.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * Job 3 (support chat, a merchant whose login data enables it): the channel list, a message sent,
 * an action button, and an image from the attachment picker; then an order's chat from My Orders.
 */
public class SupportChatTest extends AppTest {

    @Test
    public void channelMessageActionAndAttachment() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        tapScrolled("Support");
        assertScreen("FuguChannelsActivity");
        app.tap("tvChannelName");
        assertScreen("FuguChatActivity");
        assertShows("Hi! How can we help you?");

        app.type("fuguEtMessage", "My rider has not arrived.");
        app.tap("fuguBtnSend");
        assertShows("My rider has not arrived.");
        app.tap("Talk to an agent");
        assertShows("I want to talk to an agent.");

        app.tap("fuguBtnAttach");
        app.tap("Gallery");
        Intent pick = app.outside.remove(0);
        shadowOf(app.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        app.settle();
        assertShows("[#fuguTvMessage] Attachment");

        app.tap("fuguIvBack");
        app.back();
        app.tap("Open navigation drawer");
        tapScrolled("My Orders");
        tapScrolled("support_button1");
        assertScreen("FuguChatActivity");
        assertShows("JD Order ID: 5001");
    }
}
