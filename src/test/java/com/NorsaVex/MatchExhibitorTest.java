/*
 * Exercises the match-making tabs (214) and an exhibitor's staff screen (215) against the event
 * server, including the video-call path from a staff button to a started call activity. Tests read
 * row text through AttendeesTest helpers and rebind view holders by hand to check what a recycled
 * row keeps. A websocket client listens beside the app to see the call announcement, and the
 * server's store is queried to confirm what was registered. SessionManager fields are static and
 * outlive a test, so the test that changes exhibitor_id restores it in a finally block.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Activity.ExhiVideoCallingActivity;
import com.NorsaVex.Adapter.MatchMaking.MatchMakingListAdapter;
import com.NorsaVex.Bean.MatchMaking.MatchMakingListingData;
import com.NorsaVex.Fragment.ExhibitorModule.ExhibitorStaff_Fragment;
import com.NorsaVex.Fragment.MatchMakingAllList_Fragment;
import com.NorsaVex.Fragment.MatchMakingTabFragment;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.afollestad.materialdialogs.MaterialDialog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.EventServer;

/** Match-making (214) and an exhibitor's staff with the video call (215). */
public class MatchExhibitorTest extends AppTestBase {

    /**
     * Text of the view with that id in the given row, taken from AttendeesTest.row.
     */
    String text(RecyclerView rv, int position, int id) {
        return AttendeesTest.row(rv, position, id);
    }

    @Test
    public void matchMakingTabsComeFromTheServersModules() {
        MatchMakingTabFragment tabs = (MatchMakingTabFragment) open(214, null);
        // Four tabs are expected, one per module the server lists; tab 1 is the sessions module.
        waitUntil("the module tabs", () -> tabs.tabLayout.getTabCount() == 4);
        assertEquals("Sessions", tabs.tabLayout.getTabAt(1).getText().toString());
        ViewPager pager = tabs.viewPager;
        // The pager's pages carry the FragmentPagerAdapter tag android:switcher:<pager
        // id>:<position>, so page 0 is found by building that tag.
        MatchMakingAllList_Fragment people = (MatchMakingAllList_Fragment) tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        waitUntil("the matching attendees", () -> people.listingItems.size() == 3);
        assertEquals("Bob Brown", text(people.recyclerView, 0, R.id.txt_title));

        // Page 1 only exists once the pager has moved to it and the looper has run, so it is
        // looked up after idle.
        pager.setCurrentItem(1);
        idle();
        MatchMakingAllList_Fragment sessions = (MatchMakingAllList_Fragment) tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        waitUntil("the matching sessions", () -> sessions.listingItems.size() == 2);
        assertEquals("09:30 - 10:15", text(sessions.recyclerView, 0, R.id.txt_time));
        assertEquals("Designing Event Booths", text(sessions.recyclerView, 0, R.id.txt_desc));
        // The nested chip list shows one chip per session type; this first session carries two.
        RecyclerView chips = AttendeesTest.row(sessions.recyclerView, 0).findViewById(R.id.recyview_type);
        assertEquals(2, chips.getAdapter().getItemCount());
        AttendeesTest.row(sessions.recyclerView, 0).findViewById(R.id.card_matchMaking).performClick();
        // the session screen (13) belongs to the rest of the program: match-making stays current
        assertEquals(214, GlobalData.CURRENT_FRAG);
    }

    @Test
    public void reboundRowsKeepNoChipsOrLogoOfTheRowBefore() throws Exception {
        MatchMakingTabFragment tabs = (MatchMakingTabFragment) open(214, null);
        waitUntil("the module tabs", () -> tabs.tabLayout.getTabCount() == 4);
        tabs.viewPager.setCurrentItem(1);
        idle();
        MatchMakingAllList_Fragment sessions = (MatchMakingAllList_Fragment) tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + tabs.viewPager.getId() + ":1");
        waitUntil("the matching sessions", () -> sessions.listingItems.size() == 2);
        // the holder of the session with two types takes the session with none
        RecyclerView.ViewHolder holder = AttendeesTest.laidOut(sessions.recyclerView).findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder that showed position 0 reproduces recycling; the chip
        // list must be hidden, not left holding the previous session's two chips.
        sessions.adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.recyview_type).getVisibility());

        // an exhibitor with a logo, then a speaker in the same holder
        MatchMakingListAdapter adapter = new MatchMakingListAdapter(activity, new ArrayList<>(Arrays.asList(
                new MatchMakingListingData("3", new JSONObject("{\"id\":\"31\",\"title\":\"Brown Logistics\",\"logo\":\"brown.png\"}")),
                new MatchMakingListingData("7", new JSONObject("{\"id\":\"401\",\"title\":\"Frank Fox\",\"logo\":\"\"}")))), new SessionManager(activity));
        // A fresh holder from onCreateViewHolder is bound twice, first to the item with a logo
        // file and then to the one with an empty logo.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(sessions.recyclerView, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.relayExhibitorLogo).getVisibility());
        adapter.onBindViewHolder(row, 1);
        // With an empty logo the logo frame hides again, and the avatar falls back to the first
        // letter of the title, here F.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.relayExhibitorLogo).getVisibility());
        assertEquals("F", ((TextView) row.itemView.findViewById(R.id.title_avatar)).getText().toString());
    }

    /**
     * Shared setup for the staff tests: returns screen 215 once its adapter holds three rows, with
     * the clock already past the debounce.
     */
    ExhibitorStaff_Fragment staff() {
        ExhibitorStaff_Fragment staff = (ExhibitorStaff_Fragment) open(215, null);
        waitUntil("the exhibitor's staff", () -> staff.staffRecycler.getAdapter() != null && staff.staffRecycler.getAdapter().getItemCount() == 3);
        // The buttons share a 1 s debounce against the clock since boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return staff;
    }

    /**
     * Finds a view by id inside a laid-out staff row.
     */
    View button(ExhibitorStaff_Fragment staff, int row, int id) {
        return AttendeesTest.row(staff.staffRecycler, row).findViewById(id);
    }

    @Test
    public void staffRowsOfferMessageMeetingAndMyMeetings() {
        ExhibitorStaff_Fragment staff = staff();
        assertEquals("Brown Logistics", staff.exhibitorNameText.getText().toString());
        // The third staff row has no video-call button but offers the user's own meetings.
        assertEquals(View.GONE, button(staff, 2, R.id.btn_videocall).getVisibility());
        assertEquals(View.VISIBLE, button(staff, 2, R.id.btn_see_my_meeting).getVisibility());
        button(staff, 0, R.id.btn_Message).performClick();
        // The message button sets screen 67 and the sender id 12 at once; the message fragment
        // itself only shows after idle.
        assertEquals(67, GlobalData.CURRENT_FRAG);
        assertEquals("12", SessionManager.private_senderId);
        idle();
        assertTrue(current() instanceof PrivateMessageNewDetails_Fragment);
        activity.onBackPressed();
        idle();
        assertSame(staff, current());
        // Coming back rebuilds the list, so its three rows are awaited again before the third
        // row's button is used.
        waitUntil("the staff again", () -> staff.staffRecycler.getAdapter() != null && staff.staffRecycler.getAdapter().getItemCount() == 3);
        // "see my meetings" (63) belongs to the rest of the program: the staff screen stays current
        button(staff, 2, R.id.btn_see_my_meeting).performClick();
        idle();
        assertEquals(215, GlobalData.CURRENT_FRAG);
        // An empty Fragment_Stack shows the click pushed nothing to come back to.
        assertTrue(GlobalData.Fragment_Stack.isEmpty());
        assertSame(staff, current());
    }

    @Test
    public void videoCallIsRegisteredAnnouncedAndShown() throws Exception {
        // Frames arrive on the websocket client's own thread, so a copy-on-write list lets the
        // test thread scan them while they are added.
        List<String> frames = new CopyOnWriteArrayList<>();
        // A second client on the address from the norsavex.socket_url system property, used only
        // to observe what the app broadcasts.
        WebSocketClient listener = new WebSocketClient(new URI(System.getProperty("norsavex.socket_url"))) {
            public void onOpen(ServerHandshake h) {}
            public void onMessage(String m) { frames.add(m); }
            public void onClose(int c, String r, boolean remote) {}
            public void onError(Exception e) {}
        };
        // connectBlocking waits for the handshake, so the listener is connected before the call is
        // placed and cannot miss the frame.
        assertTrue(listener.connectBlocking());
        ExhibitorStaff_Fragment staff = staff();
        button(staff, 0, R.id.btn_videocall).performClick();
        waitUntil("the call screen", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhiVideoCallingActivity.class.getName(), call.getComponent().getClassName());
        // The same channel id is then looked up in the server's video_calls store to prove the
        // call was registered.
        assertEquals("11_31", call.getStringExtra("channel_id"));
        waitUntil("the call registered", () -> EventServer.store().find("video_calls", "channel_id", "11_31") != null);
        // The frame must name ExhibitorCall and carry receiver 12, the staff member of row 0.
        waitUntil("the socket message", () -> frames.stream().anyMatch(f -> f.contains("\"ExhibitorCall\"") && f.contains("\"receiver_id\":\"12\"")));
        listener.closeBlocking();

        // The started intent is replayed into a real call activity so its screen can be checked.
        ActivityController<ExhiVideoCallingActivity> screen = Robolectric.buildActivity(ExhiVideoCallingActivity.class, call).setup();
        assertEquals("Calling...", screen.get().statusText.getText().toString());
        // Setting the exhibitor call status to 1 and running setStatusCalling is what moves the
        // screen from Calling... to Connected.
        new SessionManager(activity).setExhi_Status_Call("1");
        GlobalData.setStatusCalling(activity);
        idle();
        assertEquals("Connected", screen.get().statusText.getText().toString());
        screen.get().endCallButton.performClick();
        assertTrue(screen.get().isFinishing());
    }

    /** As the given user, video-calls the given row of the session's exhibitor's staff: the call's channel. */
    String channelOfCall(String userId, int staffCount, int row) {
        // Changing the user id before opening 215 makes that user the caller.
        new SessionManager(activity).setUserId(userId);
        ExhibitorStaff_Fragment staff = (ExhibitorStaff_Fragment) open(215, null);
        waitUntil("the exhibitor's staff", () -> staff.staffRecycler.getAdapter() != null && staff.staffRecycler.getAdapter().getItemCount() == staffCount);
        // The same two-second skip past the button debounce as in staff().
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button(staff, row, R.id.btn_videocall).performClick();
        waitUntil("the call screen", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so a second call in the same test
        // sees only its own.
        return Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("channel_id");
    }

    @Test
    public void callsWhoseIdsAddUpAlikeGetTheirOwnChannels() {
        // Adds staff id 16 to exhibitor 32, so that exhibitor's screen shows two rows for the
        // second call.
        EventServer.store().find("exhibitors", "id", "32").getAsJsonArray("staff").add("16");
        // user 12 at Brown Logistics (31) and user 11 at Diaz Design (32) both add up to 43
        String first = channelOfCall("12", 3, 2);
        // exhibitor_id is static, so setting it points the second call at exhibitor 32, and the
        // finally block clears it for later tests.
        SessionManager.exhibitor_id = "32";
        try {
            assertNotEquals(first, channelOfCall("11", 2, 1));
        } finally {
            SessionManager.exhibitor_id = "";
        }
    }

    @Test
    public void busyStaffGetTheServersMessageAndNoCall() {
        ExhibitorStaff_Fragment staff = staff();
        button(staff, 1, R.id.btn_videocall).performClick();
        // Row 1's staff member is busy; the server's message is shown in a MaterialDialog and no
        // call screen starts.
        waitUntil("the busy dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Eve Evans is busy on another call", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void offlineCallIsRefusedWithAToast() {
        ExhibitorStaff_Fragment staff = staff();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ConnectivityManager now reports no active network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        button(staff, 0, R.id.btn_videocall).performClick();
        // The refusal is a toast with the noInernet string, and no activity is started.
        assertEquals(activity.getString(R.string.noInernet), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        assertNotNull(EventServer.store().find("video_calls", "channel_id", "29"));
    }
}
