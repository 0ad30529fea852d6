/*
 * Tests for the messages hub, the screen that open() in the test base shows for number 8. Each
 * test opens the hub and reaches a tab's fragment through the pager adapter. Because lists fill in
 * the background, assertions poll with waitUntil on helpers that search the view tree: one counts
 * adapter items and one joins the texts of the first laid-out row. Two tests change data and then
 * check that the hub's order follows. The first sends a chat message and reopens the hub. The
 * second posts a group message over HTTP and passes a notification frame straight to the socket
 * listener.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;
import com.NorsaVex.Socket.EchoWebSocketListener;
import com.NorsaVex.Util.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** The messages hub (screen 8): its tabs are the conversation list and the groups list. */
public class MessagesHubTest extends AppTestBase {

    /**
     * A null Bundle leaves the hub on its first tab, while "isGroup" set to true starts it on the
     * groups tab, as the last test asserts.
     */
    Fragment openHub(Bundle args) {
        return open(8, args);
    }

    /**
     * Counts depth-first and does not descend into a RecyclerView's own rows, so a view holding
     * two lists reports their total. A list with no adapter yet counts as 0, which keeps waitUntil
     * polling instead of throwing.
     */
    static int rows(View view) {
        if (view instanceof RecyclerView)
            return ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
        int n = 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += rows(((ViewGroup) view).getChildAt(i));
        return n;
    }

    Fragment tab(Fragment hub, int position) {
        // The pager adapter's instantiateItem returns the fragment for a page: position 0 is the
        // conversation list and position 1 the groups list.
        ViewPager pager = hub.requireView().findViewById(R.id.private_Message_view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void hubShowsConversationsAndGroups() {
        Fragment hub = openHub(null);
        TabLayout tabs = hub.requireView().findViewById(R.id.private_Message_Tab);
        DefaultLanguage.DefaultLang words = new SessionManager(activity).getMultiLangString();
        // The expected tab labels come from the stored multi-language strings, so the check holds
        // whatever language pack the session carries.
        assertEquals(2, tabs.getTabCount());
        assertEquals(words.get_12private_messages_Private_Message_List(), tabs.getTabAt(0).getText().toString());
        assertEquals(words.get_12groups_Private_Message_List(), tabs.getTabAt(1).getText().toString());
        Fragment conversations = tab(hub, 0);
        assertEquals("PrivateMessageListing_Fragment", conversations.getClass().getSimpleName());
        waitUntil("conversations", () -> rows(conversations.requireView()) > 0);
        assertFalse(firstRowText(conversations.requireView()).contains("Frank"));

        // a message to Frank brings his conversation to the top
        SessionManager.private_senderId = "16";
        // The static sender id is set before screen 67 opens, so the chat is with user 16.
        PrivateMessageNewDetails_Fragment chat = (PrivateMessageNewDetails_Fragment) open(67, null);
        chat.inputMessage.setText("Coffee after the keynote?");
        chat.btnSend.performClick();
        // Only index 0 is checked, so the sent message is expected at the head of the list.
        waitUntil("sent", () -> !chat.messageArrayList.isEmpty() && chat.messageArrayList.get(0).getMessage().equals("Coffee after the keynote?"));
        // A new hub is opened rather than reusing the first one, so its list is loaded again from
        // the server.
        Fragment again = tab(openHub(null), 0);
        waitUntil("Frank's conversation first", () -> firstRowText(again.requireView()).contains("Frank"));
    }

    // A live group message from another member moves that group to the top with its unread count.
    @Test
    public void groupMessageFrameRefreshesTheHub() throws Exception {
        Fragment conversations = tab(openHub(null), 0);
        waitUntil("conversations", () -> rows(conversations.requireView()) > 0);
        // The group must not already be first, otherwise the wait below would prove nothing.
        assertFalse(firstRowText(conversations.requireView()).contains("Finance Circle"));
        // Eve posts in Finance Circle (502), and her device tells the socket
        java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                        java.net.URI.create(System.getProperty("norsavex.base_url") + "AddGroupMessages"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(java.net.http.HttpRequest.BodyPublishers.ofString("eventId=1&userId=15&token=token-15&groupId=502&message=Budget+approved"))
                .build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        // The frame is passed to onMessage directly with a null socket, so the refresh comes from
        // the listener. The wait below polls the same fragment without reopening it.
        new EchoWebSocketListener(new SessionManager(activity), activity).onMessage(null, "{\"event\":\"Notification\",\"type\":\"group_message\",\"id\":\"502\"}");
        // texts() ends every TextView with a space, so "3 " matches a view whose text ends in 3,
        // such as an unread count of 3.
        waitUntil("Finance Circle first, 3 unread", () -> firstRowText(conversations.requireView()).contains("Finance Circle")
                && firstRowText(conversations.requireView()).contains("3 "));
    }

    /** The texts of the first row of the first list in the view. */
    static String firstRowText(View view) {
        // Only the RecyclerView's first child is read, which is the topmost laid-out row. A list
        // with no laid-out rows gives "".
        if (view instanceof RecyclerView)
            return ((RecyclerView) view).getChildCount() == 0 ? "" : texts(((RecyclerView) view).getChildAt(0));
        String found = "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found.isEmpty(); i++) found = firstRowText(((ViewGroup) view).getChildAt(i));
        return found;
    }

    static String texts(View view) {
        // This covers any TextView subclass, such as buttons and edit fields. The trailing space
        // keeps the joined texts apart.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void isGroupOpensTheGroupsTab() {
        Bundle args = new Bundle();
        args.putBoolean("isGroup", true);
        Fragment hub = openHub(args);
        ViewPager pager = hub.requireView().findViewById(R.id.private_Message_view_pager);
        assertEquals(1, pager.getCurrentItem());
        Fragment groups = tab(hub, 1);
        // getView() is checked first because the page may not have created its view yet, and
        // requireView() would throw.
        waitUntil("groups listed", () -> groups.getView() != null && rows(groups.requireView()) > 0);
    }
}
