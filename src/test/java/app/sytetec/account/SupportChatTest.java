/*
 * Walks the support chat from the drawer's channel list into a channel, sending text, an action
 * and two pictures, then reopens a chat from an order. The pictures are checked in the chat
 * library's message store, not on screen.
 */
package app.sytetec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brivevik.model.Message;
import com.brivevik.store.ChatStore;

import java.util.List;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * Support chat, a merchant whose login data enables it: the channel list, a message sent,
 * an action button, and pictures from the gallery and the camera; then an order's chat from My Orders.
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
        app.tap("fuguBtnAttach");
        app.tap("Camera");
        // The gallery and camera pictures are the last two messages of ChatStore.get(1). Each must
        // be an attachment whose text is a URI to a file that decodes as a bitmap, and that URI
        // serves as the failure message.
        List<Message> sent = ChatStore.get(1).messages;
        for (Message picture : sent.subList(sent.size() - 2, sent.size())) {
            assertEquals(Message.TYPE_ATTACHMENT, picture.getMessageType());
            assertNotNull(picture.getMessage(), BitmapFactory.decodeFile(Uri.parse(picture.getMessage()).getPath()));
        }
        assertShows("[#fuguTvMessage] Attachment");

        // The first back closes the chat and the second closes the channel list, so the drawer can
        // be opened again.
        app.tap("fuguIvBack");
        app.back();
        app.tap("Open navigation drawer");
        tapScrolled("My Orders");
        tapScrolled("support_button1");
        assertScreen("FuguChatActivity");
        assertShows("JD Order ID: 5001");
    }
}
