/*
 * Robolectric tests for the new-message screen (221) with its recipient dialog, and for the group
 * screen (222) with its attendee list, its strip of selected chips and the group form it opens.
 * The tests click views and read the fragments' fields directly. Static fields on
 * Private_Message_Fragment and GlobalData carry the picked recipient and the current screen id.
 * The looper helpers either advance the main clock so the screens' delayed searches and loads run,
 * or run one task at a time so a test can stop before later tasks. Adapters are checked by
 * creating and binding view holders by hand instead of through a RecyclerView layout.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.PrivateMessage.AdapterAttendeeListGroupMsg;
import com.NorsaVex.Adapter.PrivateMessage.AttendeeListAdapter;
import com.NorsaVex.Adapter.PrivateMessage.GroupAttendeeListAdapter;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.Bean.PrivateMessage.EventBusReloadGroupData;
import com.NorsaVex.Fragment.PrivateMessage.GroupMessage_Fragment;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageSpeakerAndAttendeeList;
import com.NorsaVex.Fragment.PrivateMessage.Private_Message_Fragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.NorsaVex.Fragment.AttandeeFragments.GroupCreateFormFragment;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

/** The recipient picker with the new-message screen (221) and the group attendee picker (222). */
public class RecipientPickerTest extends AppTestBase {

    /** Runs the main looper's tasks due in the next seconds (the screens' delayed searches and loads). */
    void later(int seconds) {
        // idleFor moves the paused main looper's clock forward and runs each task that comes due
        // on the way. For example, later(1) runs a search posted 500 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Waits as waitUntil does, but runs the main looper's due tasks one at a time and stops right
     * after the one that makes cond hold, so the tasks queued behind it (and the frames that move
     * Robolectric's clock) stay unrun.
     */
    void waitUntilThenStop(String what, BooleanSupplier cond) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each task, so if it already holds, no task runs at all.
        while (!cond.getAsBoolean()) {
            // Tasks already queued run one by one. The 10-second deadline is checked only when the
            // queue is empty, so a long but busy queue never times out.
            if (!main.isIdle()) {
                main.runOneTask();
            } else if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            } else {
                try {
                    // A 20 ms wait gives background threads time to post their results to the main
                    // looper.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt fails the test instead of letting the loop go on.
                    throw new AssertionError(e);
                }
            }
        }
    }

    PrivateMessageSpeakerAndAttendeeList openRecipients(Private_Message_Fragment f) {
        // spn_user is static and is reached here through the instance. The dialog it opens is
        // found by its "recipients" tag among the child fragments after idling.
        f.spn_user.performClick();
        idle();
        PrivateMessageSpeakerAndAttendeeList dialog = (PrivateMessageSpeakerAndAttendeeList) f.getChildFragmentManager().findFragmentByTag("recipients");
        // The dialog's adapter is set only once speakers and attendees have loaded. If the dialog
        // was not found, the lambda throws a NullPointerException instead of waiting.
        waitUntil("speakers and attendees", () -> dialog.adapter != null);
        return dialog;
    }

    void pick(PrivateMessageSpeakerAndAttendeeList dialog, int group, int child) {
        // The group is expanded first because only the rows of expanded groups have flat
        // positions. With only group 0 expanded, pick(dialog, 0, 1) gives group 0 at 0, its first
        // child at 1 and the target at 2.
        dialog.expandableListView.expandGroup(group);
        int flat = dialog.expandableListView.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child));
        // A null view with id 0 is enough here, because the click is resolved from the flat
        // position.
        dialog.expandableListView.performItemClick(null, flat, 0);
        idle();
    }

    @Test
    public void pickARecipientAndStartTheConversation() {
        Private_Message_Fragment f = (Private_Message_Fragment) open(221, null);
        PrivateMessageSpeakerAndAttendeeList dialog = openRecipients(f);
        // Group 0 is keyed "Speaker" in childMap with 2 children. Group 1 holds the 5 attendees.
        assertEquals(2, dialog.adapter.getChildrenCount(0));
        assertEquals("Grace Hopper", dialog.childMap.get("Speaker").get(0).getName());
        assertEquals(5, dialog.adapter.getChildrenCount(1));
        pick(dialog, 1, 0);
        // Picking fills three static fields: the text of spn_user, the id array (first entry "12")
        // and a one-item list of chosen users.
        assertEquals("Bob Brown", Private_Message_Fragment.spn_user.getText().toString());
        assertEquals("12", Private_Message_Fragment.arrayReqid.optString(0));
        assertEquals(1, Private_Message_Fragment.rv_viewUser.getAdapter().getItemCount());

        f.messageEdit.setText("Nice to meet you, Bob");
        f.sendButton.performClick();
        waitUntil("the conversation opens", () -> current() instanceof PrivateMessageNewDetails_Fragment);
        // The picked id becomes SessionManager.private_senderId, the id the conversation screen
        // uses.
        assertEquals("12", SessionManager.private_senderId);
        PrivateMessageNewDetails_Fragment chat = (PrivateMessageNewDetails_Fragment) current();
        waitUntil("sent message in the chat", () -> !chat.messageArrayList.isEmpty()
                && chat.messageArrayList.get(0).getMessage().equals("Nice to meet you, Bob"));
    }

    @Test
    public void newMessageNeedsARecipientAndAText() {
        Private_Message_Fragment f = (Private_Message_Fragment) open(221, null);
        f.messageEdit.setText("Hello");
        f.sendButton.performClick();
        // This is asserted with no idle, so the toast must be shown inside the click itself.
        assertEquals("Please select a recipient", ShadowToast.getTextOfLatestToast());
        pick(openRecipients(f), 0, 1);
        assertEquals("Alan Turing", Private_Message_Fragment.spn_user.getText().toString());
        f.messageEdit.setText("");
        f.sendButton.performClick();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        // After both refusals the app is still on screen 221.
        assertEquals(221, GlobalData.CURRENT_FRAG);
    }

    AdapterAttendeeListGroupMsg.viewHolder attendeeRow(GroupMessage_Fragment f, int position) {
        AdapterAttendeeListGroupMsg a = f.attendeeAdapter;
        // Each call binds a fresh holder of TYPE_ITEM at the given position. This bypasses layout,
        // so any row can be read or clicked without scrolling.
        AdapterAttendeeListGroupMsg.viewHolder h = (AdapterAttendeeListGroupMsg.viewHolder) a.onCreateViewHolder(f.attendeeRecycler, AdapterAttendeeListGroupMsg.TYPE_ITEM);
        a.onBindViewHolder(h, position);
        return h;
    }

    AttendeeListAdapter.ViewHolder chip(GroupMessage_Fragment f, int position) {
        AttendeeListAdapter.ViewHolder h = f.selectedAdapter.onCreateViewHolder(f.selectedRecycler, 0);
        f.selectedAdapter.onBindViewHolder(h, position);
        return h;
    }

    @Test
    public void pickAttendeesForAGroup() {
        GroupMessage_Fragment f = (GroupMessage_Fragment) open(222, null);
        waitUntil("other attendees", () -> f.attendees.size() == 5);
        AdapterAttendeeListGroupMsg.viewHolder bob = attendeeRow(f, 0);
        assertEquals("Bob Brown", bob.nameText.getText().toString());
        // The title line shows the role and the company. With an empty Company_name it is hidden,
        // as recycledAttendeeRowShowsNoEarlierTitle checks.
        assertEquals("Sales Lead at Brown Logistics", bob.titleText.getText().toString());
        bob.layout.performClick();
        attendeeRow(f, 1).layout.performClick();
        // Clicking two rows selects Bob and Carol, and having a selection makes the chip strip
        // visible.
        assertEquals(2, f.selectedAttendees.size());
        assertEquals(View.VISIBLE, f.selectedContactsLayout.getVisibility());

        // a chip of the strip unselects
        AttendeeListAdapter.ViewHolder chip = chip(f, 0);
        // A chip shows only the first name, while its row shows the full name.
        assertEquals("Bob", chip.nameText.getText().toString());
        chip.selectionImage.performClick();
        assertEquals(1, f.selectedAttendees.size());
        assertEquals("Carol", f.selectedAttendees.get(0).getFirst_name());
        // Unselecting from the chip also clears the selected flag of Bob's entry in the full list,
        // so the row and the strip stay in step.
        assertTrue(!f.attendees.get(0).getSelected());

        f.createGroupImage.performClick();
        assertEquals(107, GlobalData.CURRENT_FRAG);
        // Opening the group form (107) pushes 222 onto Fragment_Stack, which is the screen the
        // save later pops back to.
        assertEquals(222, (int) GlobalData.Fragment_Stack.peek());

        // the group form opens with the pick checked, and saves the group with it
        idle();
        GroupCreateFormFragment form = (GroupCreateFormFragment) current();
        // The form starts with Carol's id 13, the only attendee still picked.
        assertEquals("[13]", form.selectedIds.toString());
        waitUntil("the form's attendees", () -> form.adapter != null && form.adapter.getItemCount() == 5);
        form.groupNameEdit.setText("Carol's Circle");
        form.groupDescEdit.setText("Picked in the messages");
        form.saveButton.performClick();
        // The saved answer pops back to 222, whose search field, restored, posts its 500 ms search,
        // and replaces 222 by 8 in the same task: that search can only run with no screen. So the
        // test reads the answer and stops there, before frames move the clock up to that search.
        waitUntilThenStop("the group saved", () -> GlobalData.CURRENT_FRAG == 8);
        // The saved members are "11" (the id stored for the signed-in user in QandAPollTest)
        // followed by the picked "13".
        assertEquals("[\"11\",\"13\"]", EventServer.store().find("groups", "name", "Carol's Circle").getAsJsonArray("members").toString());
    }

    @Test
    public void attendeesAreSearchedAndPaged() {
        // Eight copies of user 16 get ids 60 to 67 and names Guest0 to Guest7. That makes 5 + 8 =
        // 13 attendees: a first page of 10 and a second of 3, hence totalPages 2.
        for (int i = 0; i < 8; i++) {
            JsonObject u = EventServer.store().find("users", "Id", "16").deepCopy();
            u.addProperty("Id", String.valueOf(60 + i));
            u.addProperty("Firstname", "Guest" + i);
            EventServer.store().list("users").add(u);
        }
        GroupMessage_Fragment f = (GroupMessage_Fragment) open(222, null);
        waitUntil("first page", () -> f.attendees.size() == 10);
        assertEquals(2, f.totalPages);
        // The load-more listener is called directly, as a scroll to the end would. later(3) then
        // runs the delayed page load.
        f.attendeeAdapter.onLoadMoreListener.onLoadMore();
        later(3);
        waitUntil("second page appended", () -> f.attendees.size() == 13);

        // Submitting the query posts a delayed search, which later(1) lets run. Only Carol Chen
        // matches "chen".
        f.searchView.setQuery("chen", true);
        later(1);
        waitUntil("keyword results", () -> f.attendees.size() == 1 && f.attendeeAdapter.getItemCount() == 1);
        assertEquals("Carol Chen", attendeeRow(f, 0).nameText.getText().toString());

        f.searchView.setQuery("nobody here", true);
        later(1);
        waitUntil("empty result", () -> f.emptyMessage.getVisibility() == View.VISIBLE);
        assertEquals("No Attendees Found", f.emptyMessage.getText().toString());
    }

    @Test
    public void offlineSearchFiltersTheLoadedAttendees() {
        GroupMessage_Fragment f = (GroupMessage_Fragment) open(222, null);
        waitUntil("other attendees", () -> f.attendees.size() == 5);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, the search filters the 5 attendees already loaded. Clicking the
        // filtered row must select Eve's own entry (id 15), not the entry at the same position in
        // the full list.
        shadowOf(cm).setActiveNetworkInfo(null);
        f.searchView.setQuery("Eve", true);
        later(1);
        waitUntil("filtered", () -> f.attendeeAdapter.getItemCount() == 1);
        AdapterAttendeeListGroupMsg.viewHolder eve = attendeeRow(f, 0);
        assertEquals("Eve Evans", eve.nameText.getText().toString());
        eve.layout.performClick();
        assertEquals("15", f.selectedAttendees.get(0).getId());
    }

    @Test
    public void recycledAttendeeRowShowsNoEarlierTitle() {
        // A copy of user 16 with id 70 and an empty company makes 6 attendees.
        JsonObject u = EventServer.store().find("users", "Id", "16").deepCopy();
        u.addProperty("Id", "70");
        u.addProperty("Company_name", "");
        EventServer.store().list("users").add(u);
        GroupMessage_Fragment f = (GroupMessage_Fragment) open(222, null);
        waitUntil("other attendees", () -> f.attendees.size() == 6);
        AdapterAttendeeListGroupMsg.viewHolder h = attendeeRow(f, 0);
        assertEquals("Sales Lead at Brown Logistics", h.titleText.getText().toString());
        // The attendee is found by id, because the test does not assume where it lands in the
        // list.
        Attendance noCompany = f.attendees.stream().filter(a -> a.getId().equals("70")).findFirst().get();
        // The same holder that showed Bob's title is rebound, so the title must be hidden again by
        // the bind rather than left visible from Bob.
        f.attendeeAdapter.onBindViewHolder(h, f.attendees.indexOf(noCompany));
        assertEquals(View.GONE, h.titleText.getVisibility());
    }

    @Test
    public void theGroupFormsSelectionReplacesTheStrip() {
        GroupMessage_Fragment f = (GroupMessage_Fragment) open(222, null);
        waitUntil("other attendees", () -> f.attendees.size() == 5);
        attendeeRow(f, 0).layout.performClick();
        ArrayList<Attendance> fromForm = new ArrayList<>(Arrays.asList(f.attendees.get(1), f.attendees.get(2)));
        // The event carries attendees 1 and 2 (Carol and Dan). It replaces the strip, so Bob,
        // clicked just before, is dropped.
        EventBus.getDefault().post(new EventBusReloadGroupData(0, "Updated", fromForm, false));
        idle();
        assertEquals(2, f.selectedRecycler.getAdapter().getItemCount());
        AttendeeListAdapter.ViewHolder dan = chip(f, 1);
        assertEquals("Dan", dan.nameText.getText().toString());
        dan.selectionImage.performClick();
        // Removing Dan's chip leaves only Carol's id, 13.
        assertEquals("[13]", f.selectedAttendees.stream().map(Attendance::getId).collect(java.util.stream.Collectors.toList()).toString());
    }

    static Attendance person(String id, String first, String logo) {
        // Every argument except the id, the first name and the logo is the same for each person,
        // so rows differ only in those.
        return new Attendance(id, first, "Lee", "Acme", "Buyer", "", logo, "attendance", first + " Lee", "0", "1", "", true);
    }

    /** Chip rows recycled from an attendee with a logo to one without, and the add-more row of an empty group. */
    @Test
    public void chipRowsShowTheirOwnAttendee() {
        GroupMessage_Fragment f = (GroupMessage_Fragment) open(222, null);
        // a query makes each run's logo address new, so no cache of an earlier run answers it at once
        String logo = "ad_cme_header.png?v=" + System.nanoTime();
        ArrayList<Attendance> people = new ArrayList<>(Arrays.asList(person("31", "Ann", logo), person("32", "Ben", "")));
        // Built on the test's own list, not the fragment's, so Ann and Ben never enter the
        // screen's selection.
        AttendeeListAdapter chips = new AttendeeListAdapter(f, people, activity);
        AttendeeListAdapter.ViewHolder chip = chips.onCreateViewHolder(f.selectedRecycler, 0);
        chips.onBindViewHolder(chip, 0);
        // The test waits for Ann's logo to load, so that rebinding the same holder to Ben must
        // clear a real image.
        waitUntil("Ann's logo", () -> chip.logoImage.getDrawable() != null);
        chips.onBindViewHolder(chip, 1);
        // Ben has no logo, so the chip shows the initials of "Ben Lee", "BL", and the earlier
        // image is removed.
        assertEquals("BL", chip.initialsText.getText().toString());
        assertEquals(View.VISIBLE, chip.initialsText.getVisibility());
        assertNull(chip.logoImage.getDrawable());

        GroupAttendeeListAdapter members = new GroupAttendeeListAdapter(f, people, activity);
        // The same recycling check is repeated on the group's member list.
        GroupAttendeeListAdapter.myViewHolder member = (GroupAttendeeListAdapter.myViewHolder) members.onCreateViewHolder(f.selectedRecycler, 0);
        members.onBindViewHolder(member, 0);
        waitUntil("Ann's logo in the group", () -> member.roundedLogo.getDrawable() != null);
        members.onBindViewHolder(member, 1);
        assertEquals("Ben", member.firstNameText.getText().toString());
        assertEquals(View.VISIBLE, member.initialsText.getVisibility());
        assertNull(member.roundedLogo.getDrawable());

        GroupAttendeeListAdapter empty = new GroupAttendeeListAdapter(f, new ArrayList<>(), activity);
        // An empty member list is bound with the add-more view type at position 0.
        GroupAttendeeListAdapter.AddViewHolder add = (GroupAttendeeListAdapter.AddViewHolder) empty.onCreateViewHolder(f.selectedRecycler, GroupAttendeeListAdapter.ADD_MORE_VIEW);
        empty.onBindViewHolder(add, 0);
        assertEquals(activity.getString(R.string.addmore), add.addText.getText().toString());
        add.container.performClick();
        // Clicking add-more on this detached adapter leaves the current screen at 222.
        assertEquals(222, GlobalData.CURRENT_FRAG);
    }
}
