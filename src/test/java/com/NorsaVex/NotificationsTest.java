/*
 * Robolectric tests of the notification center (screen 201), the notification form (202) with its
 * attendee and group picker, and message notifications (203). Each test opens a screen through the
 * test base, then drives views and listeners directly. Background loads are awaited with
 * waitUntil. Results are read from fragment fields, from the latest toast and from lists in
 * EventServer's store, which the app's requests reach. offline() and online() switch connectivity
 * through the ConnectivityManager shadow. row() and scroll() lay lists out at fixed sizes so that
 * rows and scroll listeners exist without a window.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Fragment.Notifications.NewNotification_Fragment;
import com.NorsaVex.Fragment.Notifications.NotificationDetailDialog;
import com.NorsaVex.Fragment.Notifications.NotificationListing_Fragment;
import com.NorsaVex.Fragment.Notifications.Notification_MessageListing;
import com.NorsaVex.Fragment.Notifications.SelectAttendeeFragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.EventServer;

/** The notification center, composing a notification, the message notifications. */
public class NotificationsTest extends AppTestBase {

    /** Lays the list out so that its rows exist, and answers the row at that position. */
    static View row(RecyclerView rv, int position) {
        // With no real window the list has no size, so it is measured and laid out at 480 by 4000
        // pixels to get rows bound. For a position that is not laid out,
        // findViewHolderForAdapterPosition returns null and .itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Takes the device offline; answers the connection that online() gives back. */
    NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network that was active is kept so online() can restore it. A null active network is
        // what the app treats as no connection, as the "No internet connection" toasts in these
        // tests show.
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return was;
    }

    void online(NetworkInfo net) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
    }

    void waitToast(String text) {
        // Only the latest toast is compared, so a later toast with other text would hide the
        // expected one.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    int storeCount(String list, String key, String value) {
        int n = 0;
        for (JsonElement e : EventServer.store().list(list)) {
            // Every entry in the list must have the key, because Gson's get returns null for a
            // missing key and getAsString would then throw.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) n++;
        }
        return n;
    }

    // The paged list from the server, a row opens its detail dialog.
    @Test
    public void notificationCenterListsPagesAndOpensDetail() {
        NotificationListing_Fragment f = (NotificationListing_Fragment) open(201, null);
        // Pages hold 10 items. Page one is headed by "Update 12", and the second page brings the
        // total to 12, so it carries the remaining 2.
        waitUntil("first page", () -> f.notifications.size() == 10);
        assertEquals("Update 12", f.notifications.get(0).getTitle());
        row(f.recyclerView, 0).performClick();
        // idle lets the dialog's fragment transaction commit before it is looked up by tag.
        idle();
        NotificationDetailDialog d = (NotificationDetailDialog) activity.getSupportFragmentManager().findFragmentByTag("NotificationDetailDialog");
        assertEquals("Update 12", d.titleView.getText().toString());
        assertEquals("Event update number 12", d.contentView.getText().toString());

        // The scroll reaches the list's scroll listener, which fetches the next page.
        f.recyclerView.smoothScrollBy(0, 50);
        waitUntil("second page", () -> f.notifications.size() == 12);
    }

    @Test
    public void notificationCenterReloadsFromPageOneOnReturn() {
        NotificationListing_Fragment f = (NotificationListing_Fragment) open(201, null);
        waitUntil("first page", () -> f.notifications.size() == 10);
        f.recyclerView.smoothScrollBy(0, 50);
        waitUntil("second page", () -> f.notifications.size() == 12);
        // The activity goes through a full stop and restart. The list must reload from page one
        // and replace its items, not append to them.
        controller.pause().stop().restart().start().resume();
        waitUntil("page 1 again", () -> f.notifications.size() == 10);
        // idle lets any late response arrive before the count. Ten items with 10 distinct titles
        // show that no copies were appended.
        idle();
        assertEquals(10, f.notifications.stream().map(n -> n.getTitle()).distinct().count());
    }

    // A refused page, then a scroll while offline: neither stops the paging, and the offline one adds no copies.
    @Test
    public void notificationCenterPagesOnAfterARefusedPageAndAnOfflineScroll() {
        NotificationListing_Fragment f = (NotificationListing_Fragment) open(201, null);
        waitUntil("first page", () -> f.notifications.size() == 10);
        // With the first event removed from the store, the next page request is refused. isLoading
        // falling back to false shows that the fragment finished that load.
        JsonElement event = EventServer.store().list("events").remove(0);
        f.recyclerView.smoothScrollBy(0, 50);
        waitUntil("the refused page", () -> !f.isLoading);
        // The event is put back so the requests after reconnecting succeed.
        EventServer.store().list("events").add(event);
        NetworkInfo net = offline();
        // stopScroll ends any smooth scroll still running, so the next smoothScrollBy starts
        // afresh and calls the listener again.
        f.recyclerView.stopScroll();
        f.recyclerView.smoothScrollBy(0, 50);
        idle();
        // The scroll while offline must add nothing, so the list keeps page one's 10 items.
        assertEquals(10, f.notifications.size());
        online(net);
        f.recyclerView.stopScroll();
        f.recyclerView.smoothScrollBy(0, 50);
        waitUntil("second page", () -> f.notifications.size() == 12);
    }

    @Test
    public void notificationCenterShowsCachedPageOffline() {
        NotificationListing_Fragment online = (NotificationListing_Fragment) open(201, null);
        waitUntil("first page", () -> online.notifications.size() == 10);
        offline();
        NotificationListing_Fragment f = (NotificationListing_Fragment) open(201, null);
        // The count is checked at once, with no wait, so these 10 come from what the first, online
        // screen stored.
        assertEquals(10, f.notifications.size());
        assertEquals(View.VISIBLE, f.recyclerView.getVisibility());
    }

    @Test
    public void notificationCenterEmptyTextForUserWithoutNotifications() {
        // User 13 has no notifications in the server's data. The empty text must show both from
        // the server and, later, from the cache while offline.
        new SessionManager(activity).setUserId("13");
        NotificationListing_Fragment f = (NotificationListing_Fragment) open(201, null);
        waitUntil("empty text", () -> f.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("No Notifications Found", f.emptyText.getText().toString());
        offline();
        NotificationListing_Fragment cached = (NotificationListing_Fragment) open(201, null);
        assertEquals(View.VISIBLE, cached.emptyText.getVisibility());
    }

    NewNotification_Fragment openForm() {
        NewNotification_Fragment f = (NewNotification_Fragment) open(202, null);
        // The form is usable only once both option lists have arrived: 4 expiration times and 6
        // modules.
        waitUntil("form options", () -> f.expirationTimes.size() == 4 && f.moduleList.size() == 6);
        return f;
    }

    void pickModule(NewNotification_Fragment f) {
        f.moduleEdit.performClick();
        idle();
        // The same picker fragment serves for modules. Its row 1 is "Sessions", and choosing it
        // must return to this very form.
        SelectAttendeeFragment picker = (SelectAttendeeFragment) current();
        row(picker.recyclerView, 1).performClick();
        idle();
        assertSame(f, current());
        assertEquals("Sessions", f.moduleEdit.getText().toString());
    }

    void fillAndSend(NewNotification_Fragment f) {
        f.titleEdit.setText("Room change");
        f.messageEdit.setText("The keynote moves to hall B");
        // The listeners are called directly with position 1 and a null view, which selects the
        // second entry without opening a popup. In fillAndSend that choice lets the notification
        // send without a date and time.
        f.typeSpinner.getOnItemSelectedListener().onItemSelected(f.typeSpinner, null, 1, 1);
        f.expirationSpinner.getOnItemSelectedListener().onItemSelected(f.expirationSpinner, null, 1, 1);
        f.sendButton.performClick();
    }

    // Attendees picked in the paged, searchable picker come back to the form, and send posts it.
    @Test
    public void composeToPickedAttendeeSends() {
        NewNotification_Fragment f = openForm();
        f.attendeeEdit.performClick();
        idle();
        SelectAttendeeFragment picker = (SelectAttendeeFragment) current();
        // Six entries: a "Select All" row at the head and 5 attendees, which matches "sent to 5
        // attendees" further down.
        waitUntil("attendees", () -> picker.attendances.size() == 6);
        assertEquals("Select All", picker.attendances.get(0).getFull_name());
        picker.searchView.setQuery("carol", false);
        waitUntil("search", () -> picker.attendances.size() == 1);
        ((CheckBox) row(picker.recyclerView, 0).findViewById(R.id.checkbox)).performClick();
        // The tick given while the search narrowed the list must survive clearing the query,
        // because the form gets back attendee id "13".
        picker.searchView.setQuery("", false);
        waitUntil("the whole list again", () -> picker.attendances.size() == 6);
        picker.updateButton.performClick();
        idle();
        assertSame(f, current());
        assertEquals("13", f.selectedAttendees.get(0).getId());
        assertEquals(View.VISIBLE, f.attendeeRecycler.getVisibility());

        pickModule(f);
        fillAndSend(f);
        waitToast("Notification sent to 1 attendee");
        // Exactly one notification is stored for user 13.
        assertEquals(1, storeCount("notifications", "user_id", "13"));
    }

    @Test
    public void composeToGroupsAndToAll() {
        NewNotification_Fragment f = openForm();
        f.groupCheckBox.performClick();
        f.attendeeGroupEdit.performClick();
        idle();
        SelectAttendeeFragment picker = (SelectAttendeeFragment) current();
        assertEquals(3, picker.attendeeGroups.size());
        picker.searchView.setQuery("spe", false);
        // The group search is asserted without waiting, so it filters at once: "spe" leaves 1 of
        // the 3 groups.
        assertEquals(1, picker.attendeeGroups.size());
        picker.searchView.setQuery("", false);
        assertEquals(3, picker.attendeeGroups.size());
        ((CheckBox) row(picker.recyclerView, 0).findViewById(R.id.checkbox)).performClick();
        picker.updateButton.performClick();
        idle();
        assertEquals("Speakers", f.selectedAttendeeGroups.get(0).getName());
        pickModule(f);
        fillAndSend(f);
        // Picking the Speakers group reaches 2 attendees.
        waitToast("Notification sent to 2 attendees");

        // Unticking the group box returns the form to picking single attendees.
        f.groupCheckBox.performClick();
        f.attendeeEdit.performClick();
        idle();
        SelectAttendeeFragment all = (SelectAttendeeFragment) current();
        waitUntil("attendees", () -> all.attendances.size() == 6);
        ((CheckBox) row(all.recyclerView, 0).findViewById(R.id.checkbox)).performClick();
        idle();
        assertSame(f, current());
        assertEquals("1", f.sessionManager.getIsAll());
        f.sendButton.performClick();
        waitToast("Notification sent to 5 attendees");

        // unticking "Select All" clears the choice
        ((CheckBox) row(f.attendeeRecycler, 0).findViewById(R.id.checkbox)).performClick();
        idle();
        assertSame(f, current());
        assertEquals("0", f.sessionManager.getIsAll());
        assertEquals("[]", f.sessionManager.getAttendeeList());
        assertEquals(View.VISIBLE, f.attendeeEdit.getVisibility());
        f.sendButton.performClick();
        // With nothing chosen, sending stops at the attendee check.
        assertEquals("Please Select Attendees", ShadowToast.getTextOfLatestToast());
    }

    SelectAttendeeFragment openGroupPicker() {
        NewNotification_Fragment f = openForm();
        f.groupCheckBox.performClick();
        f.attendeeGroupEdit.performClick();
        idle();
        return (SelectAttendeeFragment) current();
    }

    @Test
    public void groupSearchWidensAsTextIsDeleted() {
        SelectAttendeeFragment picker = openGroupPicker();
        picker.searchView.setQuery("spe", false);
        assertEquals(1, picker.attendeeGroups.size());
        picker.searchView.setQuery("s", false);
        // Deleting letters widens the result from 1 to 3, so each query filters the full group
        // list rather than the previous result.
        assertEquals(3, picker.attendeeGroups.size());
    }

    @Test
    public void groupSearchKeepsTheKeyboardWhileTyping() {
        SelectAttendeeFragment picker = openGroupPicker();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(picker.searchView, 0);
        picker.searchView.setQuery("v", false);
        // Typing into the search must not hide the soft keyboard that was shown just before.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    /** Ten more attendees, so that the picker has two pages, and the picker opened from the form. */
    SelectAttendeeFragment openPickerOfTwoPages() {
        // Users 30 to 39 of event 1 bring the total to 15 attendees. Page one then holds "Select
        // All", 10 attendees and a null footer at index 11, for 12 entries. Page two gives "Select
        // All" plus 15 attendees, 16 entries, with the footer gone.
        for (int i = 0; i < 10; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("Id", String.valueOf(30 + i));
            u.addProperty("Firstname", "Guest");
            u.addProperty("Lastname", "No" + i);
            u.addProperty("event_id", "1");
            EventServer.store().list("users").add(u);
        }
        openForm().attendeeEdit.performClick();
        idle();
        SelectAttendeeFragment picker = (SelectAttendeeFragment) current();
        waitUntil("page 1 and its footer", () -> picker.attendances.size() == 12 && picker.attendances.get(11) == null);
        return picker;
    }

    /** Lays the list out short and scrolls it by dy, so that its scroll listener runs. */
    static void scroll(RecyclerView rv, int dy) {
        // The list is only 100 pixels tall, much shorter than its content, so scrollBy really
        // moves it. scrollBy moves it at once rather than animating, which calls the scroll
        // listener before the method returns.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100);
        rv.scrollBy(0, dy);
    }

    @Test
    public void attendeePickerPagesOnAfterASearchIsCleared() {
        SelectAttendeeFragment picker = openPickerOfTwoPages();
        picker.searchView.setQuery("carol", false);
        waitUntil("search", () -> picker.attendances.size() == 1);
        picker.searchView.setQuery("", false);
        waitUntil("page 1 and its footer again", () -> picker.attendances.size() == 12 && picker.attendances.get(11) == null);
        // A 5000-pixel scroll reaches the end of page one and asks for page two.
        scroll(picker.recyclerView, 5000);
        waitUntil("page 2", () -> picker.attendances.size() == 16 && !picker.attendances.contains(null));
    }

    @Test
    public void attendeePickerPagesOnAfterAnOfflineScroll() {
        SelectAttendeeFragment picker = openPickerOfTwoPages();
        NetworkInfo net = offline();
        // Offline, the scroll only toasts and must not remove the footer that later paging depends
        // on.
        scroll(picker.recyclerView, 5000);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        online(net);
        // A small upward scroll after reconnecting is enough to call the listener again and load
        // page two.
        scroll(picker.recyclerView, -10);
        waitUntil("page 2", () -> picker.attendances.size() == 16 && !picker.attendances.contains(null));
    }

    @Test
    public void composeRefusesEachEmptyField() {
        // Each send fails on the first check still unmet, in this order: title, message,
        // attendees, module, expiration time, date and time.
        NewNotification_Fragment f = openForm();
        f.sendButton.performClick();
        assertEquals("Please Enter Title", ShadowToast.getTextOfLatestToast());
        f.titleEdit.setText("T");
        f.sendButton.performClick();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        f.messageEdit.setText("M");
        f.sendButton.performClick();
        assertEquals("Please Select Attendees", ShadowToast.getTextOfLatestToast());
        // isAll "1" passes the attendee check without opening the picker, and module id "101"
        // passes the module check.
        f.sessionManager.setIsAll("1");
        f.sendButton.performClick();
        assertEquals("Please Select Module first", ShadowToast.getTextOfLatestToast());
        f.sessionManager.setModuleId("101");
        f.sendButton.performClick();
        assertEquals("Please Select Expiration time", ShadowToast.getTextOfLatestToast());
        // Position 2 passes the expiration check but then asks for a date and time, whereas
        // position 1 in fillAndSend lets the notification send.
        f.expirationSpinner.getOnItemSelectedListener().onItemSelected(f.expirationSpinner, null, 2, 2);
        f.sendButton.performClick();
        assertEquals("Please Select Date and Time", ShadowToast.getTextOfLatestToast());
        // No refused attempt reaches the server's store.
        assertEquals(0, storeCount("notifications", "title", "T"));
    }

    // Conversations with unread counts; a row opens the chat; a left swipe deletes it on the server.
    @Test
    public void messageNotificationsOpenChatAndSwipeDelete() throws Exception {
        Notification_MessageListing f = (Notification_MessageListing) open(203, null);
        // The first page holds 10 conversations.
        waitUntil("conversations", () -> f.messageList.size() == 10);
        View first = row(f.recyclerView, 0);
        assertEquals("Bob Brown", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        View badge = row(f.recyclerView, 1).findViewById(R.id.unreadBadge);
        // The second row's unread badge shows 1.
        assertEquals("1", ((TextView) badge).getText().toString());

        // A 300-pixel height makes the list scrollable, so the 2000-pixel scroll reaches the
        // listener and loads an 11th row, the "Sponsor Relations" group.
        f.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        f.recyclerView.layout(0, 0, 480, 300);
        f.recyclerView.scrollBy(0, 2000);
        waitUntil("second page", () -> f.messageList.size() == 11);
        assertEquals("Sponsor Relations", f.messageList.get(10).getGroup_name());
        // The list is laid out again after the append. A first visible position above 0 shows the
        // list did not jump back to the top.
        f.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        f.recyclerView.layout(0, 0, 480, 300);
        assertTrue("the list stays scrolled down", ((LinearLayoutManager) f.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // ItemTouchHelper keeps its callback in a private field, read here so that onSwiped can be
        // called without a touch gesture. The helper is the list's first item decoration, because
        // ItemTouchHelper attaches itself as one.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // The list is scrolled to the top and laid out so that position 0 has a view holder to
        // swipe.
        f.recyclerView.scrollToPosition(0);
        row(f.recyclerView, 0);
        ItemTouchHelper helper = (ItemTouchHelper) f.recyclerView.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(f.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // The swipe removes the row locally at once, from 11 to 10. The server's store then drops
        // to 10 entries for user 11.
        assertEquals(10, f.messageList.size());
        waitUntil("deleted on server", () -> storeCount("message_notifications", "user_id", "11") == 10);

        row(f.recyclerView, 0).performClick();
        idle();
        // Tapping the new first row opens the chat screen, 67, with "13" as the static sender id.
        assertEquals(67, GlobalData.CURRENT_FRAG);
        assertEquals("13", SessionManager.private_senderId);
    }

    // A group row without a picture shows the group name's initial, whatever the sender's name.
    @Test
    public void messageNotificationsGroupRowShowsTheGroupInitial() {
        new SessionManager(activity).setUserId("12");
        String[][] groups = {{"508", "", "13"}, {"509", "Night Owls", ""}};
        for (String[] g : groups) {
            JsonObject m = new JsonObject();
            // Empty description, image and unread_count give each record every key with no
            // picture, so the initial comes from the group name.
            for (String k : new String[]{"description", "image", "unread_count"}) m.addProperty(k, "");
            m.addProperty("notification_id", g[0]);
            m.addProperty("event_id", "1");
            m.addProperty("user_id", "12");
            m.addProperty("group_id", g[0]);
            m.addProperty("group_name", g[1]);
            m.addProperty("sender_id", g[2]);
            EventServer.store().list("message_notifications").add(m);
        }
        Notification_MessageListing f = (Notification_MessageListing) open(203, null);
        waitUntil("conversations", () -> f.messageList.size() == 2);
        // Group 508 has no name, so the initial is empty even though it has a sender.
        assertEquals("", ((TextView) row(f.recyclerView, 0).findViewById(R.id.initialsView)).getText().toString());
        // "Night Owls" gives "N", while the sender is empty.
        assertEquals("N", ((TextView) row(f.recyclerView, 1).findViewById(R.id.initialsView)).getText().toString());
    }

    @Test
    public void messageNotificationsOfflineToastsAndShowsNothing() {
        offline();
        Notification_MessageListing f = (Notification_MessageListing) open(203, null);
        // Opened while offline, the screen toasts at once and shows no cached conversations,
        // unlike the notification center.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(f.messageList.isEmpty());
    }

}
