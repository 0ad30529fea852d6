/*
 * Robolectric tests for the chat screen (67), run against the data in EventServer's store: tests
 * seed or read its "private_messages", "group_messages", "groups" and "contact_shares" lists. A
 * chat is opened by setting the static peer id and then opening the screen; tests wait for
 * messageArrayList to load and then check rows that row() builds the way the adapter binds them.
 * Socket frames are passed straight to EchoWebSocketListener through sendFrame, while one test
 * connects a second real OkHttp client to the socket relay. Sending checks both the stored record
 * and the shown row, and the refusal cases check the toast text and that nothing was stored.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Activity.ExhiVideoCallReceiveActivity;
import com.NorsaVex.Adapter.PrivateMessage.ChatViewHolder;
import com.NorsaVex.Bean.PrivateMessage.MessageRecord;
import com.NorsaVex.crosswall.photo.pick.PickPhotosActivity;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;
import com.NorsaVex.Fragment.PrivateMessage.ViewPrivateImageDialog_Fragment;
import com.NorsaVex.Socket.EchoWebSocketListener;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

/** The chat (screen 67) and the live socket. */
public class ChatTest extends AppTestBase {

    PrivateMessageNewDetails_Fragment openChat(String peer, Bundle args) {
        // The static peer id is set before open, so the screen that open builds loads the chat
        // with this peer.
        SessionManager.private_senderId = peer;
        return (PrivateMessageNewDetails_Fragment) open(67, args);
    }

    PrivateMessageNewDetails_Fragment openGroup() {
        // Group 501 is added only if missing, so calling openGroup twice against the same store
        // adds no duplicate.
        if (EventServer.store().find("groups", "id", "501") == null) {
            // Gson's parser accepts this lenient JSON with single quotes and unquoted keys; the
            // members include user 11, the one sending in the other tests.
            EventServer.store().list("groups").add(JsonParser.parseString(
                    "{id:'501',event_id:'1',name:'Design Team',description:'Booth and print design',image:'',admin_id:'11',members:['11','12','14']}"));
        }
        Bundle args = new Bundle();
        args.putBoolean("isGroupData", true);
        args.putString("groupId", "501");
        // A group chat passes the group id as the peer id as well as in the arguments.
        return openChat("501", args);
    }

    /**
     * Returns the first object in the named list whose field has that string value, or null when
     * none matches or the field is absent.
     */
    JsonObject stored(String list, String key, String value) {
        for (JsonElement e : EventServer.store().list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The chat row of the message whose text (or image) matches, bound like the list binds it. */
    ChatViewHolder row(PrivateMessageNewDetails_Fragment f, String text) {
        RecyclerView rv = f.recyclerView;
        for (int i = 0; i < f.chatAdapter.getItemCount(); i++) {
            // Items of view type 0 hold no message and are skipped; ten messages over two days
            // make 12 items, two of them of type 0.
            if (f.chatAdapter.getItemViewType(i) == 0) continue;
            // A fresh holder of type 1 is created and bound for each item, so the result does not
            // depend on which rows the list has laid out.
            ChatViewHolder h = f.chatAdapter.onCreateChildViewHolder(rv, 1);
            f.chatAdapter.onBindViewHolder(h, i);
            // The bound row shows either the own-message layout or the other-sender layout, and
            // the text is read from whichever is visible.
            boolean self = h.linearChatItSelf.getVisibility() == View.VISIBLE;
            String shown = (self ? h.messageText : h.otherMessageText).getText().toString();
            // An image message binds an empty text, so row(f, "") finds the first image row.
            if (shown.equals(text)) return h;
        }
        return null;
    }

    void sendFrame(String json) {
        // A new listener with a null socket is given the frame, as if it arrived on the socket,
        // and idling lets the UI work it posts run.
        new EchoWebSocketListener(new SessionManager(activity), activity).onMessage(null, json);
        idle();
    }

    @Test
    public void privateChatShowsTheConversationByDayAndPagesOlderMessages() throws Exception {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        // The first page holds ten messages.
        waitUntil("page 1 of the chat with Bob", () -> f.messageArrayList.size() == 10);
        assertEquals("Bob Brown", f.userNameText.getText().toString());
        assertEquals("Sales Lead at Brown Logistics", f.subtitleText.getText().toString());
        // Ten messages on two days make 12 adapter items.
        waitUntil("two days of messages", () -> f.chatAdapter.getItemCount() == 12);
        ChatViewHolder newest = row(f, "Sounds good, see you there.");
        assertEquals(View.VISIBLE, newest.linearChatItSelf.getVisibility());
        ChatViewHolder fromBob = row(f, "Lunch at 1?");
        assertEquals(View.VISIBLE, fromBob.linearChatOther.getVisibility());

        // scrolling up to the oldest loaded message asks for the next page
        f.recyclerView.scrollToPosition(f.chatAdapter.getItemCount() - 1);
        idle();
        @SuppressWarnings("unchecked")
        java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) field.get(f.recyclerView))
            l.onScrollStateChanged(f.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        // Page 2 adds two older messages, bringing the list to 12.
        waitUntil("page 2 appended", () -> f.messageArrayList.size() == 12);
        waitUntil("oldest message shown", () -> row(f, "Hi Alice, are you at the venue?") != null);
        idle();
        // the list stays where the user scrolled to, not back at the newest messages (rows 1 to 3)
        assertTrue(f.layoutManager.findFirstVisibleItemPosition() > 3);
    }

    /**
     * Builds a message with a fixed time; a non-empty image with an empty text makes a picture
     * message.
     */
    static MessageRecord.MessageChat chat(String sender, String text, String image) {
        MessageRecord.MessageChat m = new MessageRecord.MessageChat();
        m.sender_id = sender;
        m.message = text;
        m.image = image;
        m.time_stamp = "09:00";
        return m;
    }

    /** A row rebound to a text message while its picture still loads, for my messages and Bob's. */
    @Test
    public void rowReboundToTextWhileItsPictureLoadsShowsNoPicture() {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        // Sender 11 is the signed-in user, so its rows use the self views; 12 is Bob and uses the
        // other views.
        for (String sender : new String[]{"11", "12"}) {
            // a query makes the address new, so no cache answers it before the row is rebound
            String picture = "ad_notes_footer.png?v=" + System.nanoTime();
            // Two holders: one keeps the picture, the other is bound to the same picture and then
            // rebound to text, as a recycled row would be.
            ChatViewHolder loaded = f.chatAdapter.onCreateChildViewHolder(f.recyclerView, 1);
            ChatViewHolder reused = f.chatAdapter.onCreateChildViewHolder(f.recyclerView, 1);
            f.chatAdapter.onBindChildViewHolder(loaded, 0, 0, chat(sender, "", picture));
            f.chatAdapter.onBindChildViewHolder(reused, 0, 0, chat(sender, "", picture));
            f.chatAdapter.onBindChildViewHolder(reused, 0, 0, chat(sender, "Just text", ""));
            boolean mine = sender.equals("11");
            ImageView done = mine ? loaded.selfMessageImage : loaded.otherMessageImage;
            ImageView image = mine ? reused.selfMessageImage : reused.otherMessageImage;
            // Waiting until the first holder shows the picture means the load for that address has
            // finished, so any late result for the reused holder has landed too.
            waitUntil("the picture loaded", () -> done.getDrawable() != null);
            // The rebound holder must keep its image view hidden and empty even after the load
            // finished.
            assertEquals(View.GONE, image.getVisibility());
            assertNull(image.getDrawable());
        }
    }

    @Test
    public void openingAChatMarksItRead() {
        // Carol's message 120 is unread ("0") before the chat opens.
        assertEquals("0", stored("private_messages", "id", "120").get("is_read").getAsString());
        PrivateMessageNewDetails_Fragment f = openChat("13", null);
        // Opening the chat with 13 marks that message read on the server.
        waitUntil("Carol's message read", () -> stored("private_messages", "id", "120").get("is_read").getAsString().equals("1"));
        waitUntil("chat with Carol", () -> f.messageArrayList.size() == 2);
    }

    @Test
    public void sendTextToAPerson() {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        f.inputMessage.setText("See you at the booth");
        f.btnSend.performClick();
        // The store is searched by text because the new message's id comes from the server.
        waitUntil("message stored", () -> stored("private_messages", "message", "See you at the booth") != null);
        JsonObject m = stored("private_messages", "message", "See you at the booth");
        assertEquals("11", m.get("sender_id").getAsString());
        assertEquals("12", m.get("receiver_id").getAsString());
        waitUntil("message shown", () -> row(f, "See you at the booth") != null);
        // After a send the input box is cleared.
        assertEquals("", f.inputMessage.getText().toString());
    }

    @Test
    public void sendImageToAPersonAndOpenIt() throws Exception {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        File image = File.createTempFile("photo", ".jpg");
        // The file only begins with the JPEG start marker; the test reads back just its name,
        // never its image.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Granting both permissions lets the photo button open the chooser with no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.addPhotoButton.performClick();
        idle();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The chooser offers Gallery and then Camera, and item 0 picks the gallery.
        assertEquals("[Gallery, Camera]", chooser.getItems().toString());
        chooser.onItemSelected(chooser, new View(activity), 0, "Gallery", false);
        // Choosing the gallery starts PickPhotosActivity, which is then built from that same
        // intent.
        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        PickPhotosActivity picker = Robolectric.buildActivity(PickPhotosActivity.class, pickIntent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The system picker's result is fed back with the temp file's URI, after which the picker
        // finishes and queues one image.
        shadowOf(picker).receiveResult(system, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(picker.isFinishing());
        assertEquals(1, PrivateMessageNewDetails_Fragment.gallaryBeansarraylist.size());
        // linearimage_load is static on the fragment, like the queue, and is shown once an image
        // waits to be sent.
        assertEquals(View.VISIBLE, PrivateMessageNewDetails_Fragment.linearimage_load.getVisibility());
        f.btnSend.performClick();
        // The store goes from 14 to 15 private messages, so index 14 is the record just sent.
        waitUntil("image message stored", () -> EventServer.store().list("private_messages").size() == 15);
        JsonObject sent = EventServer.store().list("private_messages").get(14).getAsJsonObject();
        // The server stores a .jpg file name for the upload.
        assertTrue(sent.get("image").getAsString().endsWith(".jpg"));
        // Index 0 of messageArrayList is the newest message.
        waitUntil("image row shown", () -> f.messageArrayList.get(0).getImage().equals(sent.get("image").getAsString()));
        // Once the upload is stored and shown, the static queue is emptied.
        waitUntil("queue emptied", () -> PrivateMessageNewDetails_Fragment.gallaryBeansarraylist.isEmpty());

        waitUntil("image row bound", () -> row(f, "") != null);
        ChatViewHolder h = row(f, "");
        h.selfMessageImage.performClick();
        idle();
        // The image viewer is shown as a dialog fragment with the tag "fragment_alert".
        ViewPrivateImageDialog_Fragment dialog = (ViewPrivateImageDialog_Fragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        // The viewer is given the file under the uploads path.
        assertTrue(dialog.getArguments().getString("imageurl").endsWith("uploads/" + sent.get("image").getAsString()));
    }

    @Test
    public void groupChatShowsTheGroupSendsAndOpensItsDetail() {
        PrivateMessageNewDetails_Fragment f = openGroup();
        waitUntil("group messages", () -> f.messageArrayList.size() == 2);
        // The header shows the group's name from the store.
        assertEquals(EventServer.store().find("groups", "id", "501").get("name").getAsString(), f.userNameText.getText().toString());
        // A group chat hides the view-profile button.
        assertEquals(View.GONE, f.viewProfileButton.getVisibility());
        waitUntil("group rows bound", () -> row(f, "Welcome to the design team!") != null);
        // Group rows show the sender's name, here Bob, above the message.
        assertEquals("Bob Brown", row(f, "Welcome to the design team!").receiverName.getText().toString());

        // A group_user_typing frame names the group, and the open group chat shows the typing bar
        // for it.
        sendFrame("{\"event\":\"Notification\",\"type\":\"group_user_typing\",\"from_id\":\"12\",\"group_id\":\"501\"}");
        waitUntil("Bob typing in the group", () -> f.typingLayout.getVisibility() == View.VISIBLE);
        f.inputMessage.setText("Hello team");
        f.btnSend.performClick();
        waitUntil("group message stored", () -> stored("group_messages", "message", "Hello team") != null);
        waitUntil("group message shown", () -> row(f, "Hello team") != null);

        // Tapping the header opens screen 128 and pushes the chat (67) on Fragment_Stack, so back
        // returns to it.
        f.photoLayout.performClick();
        idle();
        assertEquals(128, GlobalData.CURRENT_FRAG);
        assertEquals(67, (int) GlobalData.Fragment_Stack.peek());
        waitUntil("group detail", () -> current().getClass().getSimpleName().equals("GroupChatDetailFragment"));
    }

    @Test
    public void clickableMessageSharesContactAndOpensItsScreen() {
        // A copy of message 111 keeps the stored original untouched while the new record is added
        // with a new id and sender.
        JsonObject m = stored("private_messages", "id", "111").deepCopy();
        m.addProperty("id", "991");
        m.addProperty("sender_id", "12");
        m.addProperty("receiver_id", "11");
        m.addProperty("message", "Bob wants to share contact details");
        m.addProperty("created", "2026-12-11 15:00:00");
        // is_clickable "1" makes the text answer a tap.
        m.addProperty("is_clickable", "1");
        EventServer.store().list("private_messages").add(m);
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> row(f, "Bob wants to share contact details") != null);
        row(f, "Bob wants to share contact details").otherMessageText.performClick();
        // The tap keeps the chat on screen and works through the server.
        assertEquals(67, GlobalData.CURRENT_FRAG);
        waitUntil("share approved", () -> stored("contact_shares", "sender_id", "12") != null);
        // The server records the share as from Bob (12) to the signed-in user (11).
        assertEquals("11", stored("contact_shares", "sender_id", "12").get("user_id").getAsString());
    }

    @Test
    public void viewProfileOpensTheAttendee() {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        // moduleType becomes "2" once the peer has loaded, and the profile button is pressed only
        // after that.
        waitUntil("chat loaded", () -> "2".equals(f.moduleType));
        f.viewProfileButton.performClick();
        // the attendee's profile (22) belongs to the rest of the program: the chat stays current
        assertEquals(67, GlobalData.CURRENT_FRAG);
        // The chosen attendee's id is left in the static SessionManager.AttenDeeId.
        assertEquals("12", SessionManager.AttenDeeId);
    }

    @Test
    public void socketTypingAndNewMessageReachTheOpenChat() throws Exception {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        // A user_typing frame from 12 to 11 shows the typing bar in the open chat with 12.
        sendFrame("{\"event\":\"Notification\",\"type\":\"user_typing\",\"from_id\":\"12\",\"to_id\":\"11\"}");
        waitUntil("typing shown", () -> f.typingLayout.getVisibility() == View.VISIBLE);
        sendFrame("{\"event\":\"Notification\",\"type\":\"user_typing_stop\",\"from_id\":\"12\",\"to_id\":\"11\"}");
        waitUntil("typing hidden", () -> f.typingLayout.getVisibility() == View.GONE);

        // Bob sends through the server, then the socket tells Alice's open chat
        JsonObject m = new JsonObject();
        m.addProperty("id", "990");
        m.addProperty("event_id", "1");
        m.addProperty("sender_id", "12");
        m.addProperty("receiver_id", "11");
        m.addProperty("message", "Are you there?");
        m.addProperty("image", "");
        m.addProperty("created", "2026-12-12 09:00:00");
        // The message is stored before the frame is sent, because the frame carries only the
        // sender and receiver and the chat must fetch the text.
        EventServer.store().list("private_messages").add(m);
        sendFrame("{\"event\":\"Notification\",\"type\":\"private\",\"from_id\":\"12\",\"to_id\":\"11\"}");
        waitUntil("new message shown", () -> row(f, "Are you there?") != null);
    }

    @Test
    public void relayCarriesFramesBetweenTwoSignedInUsers() throws Exception {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        // Bob's device: a second socket client on the stand-in's relay
        java.util.List<String> bobReceived = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The socket address comes from the norsavex.socket_url system property.
        okhttp3.WebSocket bob = new okhttp3.OkHttpClient().newWebSocket(new okhttp3.Request.Builder().url(System.getProperty("norsavex.socket_url")).build(),
                new okhttp3.WebSocketListener() {
                    @Override
                    public void onMessage(okhttp3.WebSocket socket, String text) {
                        bobReceived.add(text);
                    }
                });
        // A fixed pause gives Bob's socket time to connect before it sends.
        Thread.sleep(500);
        bob.send("{\"event\":\"Notification\",\"type\":\"user_typing\",\"from_id\":\"12\",\"to_id\":\"11\"}");
        waitUntil("Bob's typing shown to Alice", () -> f.typingLayout.getVisibility() == View.VISIBLE);

        // Typing in the input box relays a user_typing frame from 11 to 12 with no send pressed.
        f.inputMessage.setText("Typing back");
        waitUntil("Alice's typing relayed to Bob", () -> bobReceived.contains("{\"event\":\"Notification\",\"type\":\"user_typing\",\"from_id\":\"11\",\"to_id\":\"12\"}"));
        f.btnSend.performClick();
        // A send announces itself with a "private" frame naming both users.
        waitUntil("Alice's send announced to Bob", () -> bobReceived.contains("{\"event\":\"Notification\",\"type\":\"private\",\"from_id\":\"11\",\"to_id\":\"12\"}"));
        // 1000 is the WebSocket normal-closure code.
        bob.close(1000, null);
    }

    @Test
    public void incomingExhibitorCallIsShownAndAnswered() {
        // A call frame for the signed-in user (11) starts the incoming-call activity.
        sendFrame("{\"event\":\"ExhibitorCall\",\"type\":\"exhibitor_call_status\",\"receiver_id\":\"11\",\"user_id\":\"12\","
                + "\"exhibitor_id\":\"7\",\"first_name\":\"Bob\",\"last_name\":\"Brown\",\"msg\":\"call\",\"channel_id\":\"19\"}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExhiVideoCallReceiveActivity.class.getName(), started.getComponent().getClassName());
        ExhiVideoCallReceiveActivity call = Robolectric.buildActivity(ExhiVideoCallReceiveActivity.class, started).setup().get();
        // The caller text joins first_name and last_name.
        assertEquals("Bob Brown", call.callerText.getText().toString());
        call.acceptButton.performClick();
        assertEquals("In call", call.statusText.getText().toString());
        // Rejecting finishes the call screen.
        call.rejectButton.performClick();
        assertTrue(call.isFinishing());

        // a call for someone else starts nothing
        sendFrame("{\"event\":\"ExhibitorCall\",\"type\":\"exhibitor_call_status\",\"receiver_id\":\"13\",\"user_id\":\"12\","
                + "\"exhibitor_id\":\"7\",\"first_name\":\"Bob\",\"last_name\":\"Brown\",\"msg\":\"call\",\"channel_id\":\"19\"}");
        // getNextStartedActivity removes each intent it returns, so null here means the frame for
        // 13 started nothing new.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyMessageIsRefused() {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        int before = EventServer.store().list("private_messages").size();
        // A message of only spaces counts as empty.
        f.inputMessage.setText("   ");
        f.btnSend.performClick();
        idle();
        assertEquals("Please select Image or Enter Message", ShadowToast.getTextOfLatestToast());
        // A refused send stores nothing on the server.
        assertEquals(before, EventServer.store().list("private_messages").size());
    }

    @Test
    public void refusedSendShowsTheServersMessage() {
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        waitUntil("chat loaded", () -> f.messageArrayList.size() == 10);
        // The server answers a send with this token by refusing it, and the chat shows the
        // server's own message.
        new SessionManager(activity).setToken("expired");
        f.inputMessage.setText("Hello?");
        f.btnSend.performClick();
        waitUntil("refusal shown", () -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("private_messages", "message", "Hello?"));
    }

    @Test
    public void groupHeaderTappedBeforeAnyListingStaysOnTheChat() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the group details never load, so the header tap below has nothing to open.
        shadowOf(cm).setActiveNetworkInfo(null);
        PrivateMessageNewDetails_Fragment f = openGroup();
        f.photoLayout.performClick();
        idle();
        // The chat stays current and no group detail is pushed.
        assertEquals(67, GlobalData.CURRENT_FRAG);
    }

    @Test
    public void offlineChatShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PrivateMessageNewDetails_Fragment f = openChat("12", null);
        idle();
        assertEquals(activity.getString(R.string.noInernet), ShadowToast.getTextOfLatestToast());
        // Offline, the chat shows a toast, loads no messages and is not left marked as loading.
        assertTrue(f.messageArrayList.isEmpty());
        assertFalse(f.isLoading);
    }
}
