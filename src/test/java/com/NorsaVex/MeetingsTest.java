/*
 * Drives the meeting-request list (110), the request screen (106), a request made from an
 * exhibitor's staff (215) and the meeting-room list (204) against the event server's store. Most
 * tests open 110, act on a row's button or dialog, wait for the adapter to replace the screen with
 * a fresh 110 fragment, then read the request's status from the store: 0 pending, 1 accepted, 2
 * rejected, 5 cancelled. Recycled-row tests bind one holder to two requests in turn to catch state
 * left over from the first. Offline cases remove the active network through the
 * ConnectivityManager shadow before opening a screen.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.NorsaVex.Adapter.NotificationMeetingListAdapter;
import com.NorsaVex.Fragment.ExhibitorModule.ExhibitorStaff_Fragment;
import com.NorsaVex.Fragment.MeetingRoomModule.MeetingRoomModuleListFragment;
import com.NorsaVex.Fragment.Notifications.NotificationMeeting_Fragment;
import com.NorsaVex.Fragment.Notifications.RequestMeeting_Fragment;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyRequest;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.EventServer;

/** The meeting requests (screen 110) with their accept, reject and cancel; request a meeting; meeting rooms. */
public class MeetingsTest extends AppTestBase {

    /**
     * Reads the status as stored on the server, so tests check what the app sent and not only what
     * it shows.
     */
    String status(String requestId) {
        // If no request has that id, find gives null and the next line throws.
        JsonObject m = EventServer.store().find("meeting_requests", "id", requestId);
        return m.get("status").getAsString();
    }

    NotificationMeeting_Fragment openRequests() {
        NotificationMeeting_Fragment f = (NotificationMeeting_Fragment) open(110, null);
        // The store holds five requests; waiting for that count makes sure the server answer has
        // been applied to the list.
        waitUntil("meeting requests", () -> f.meetings.size() == 5);
        return f;
    }

    /** The row of that request, laid out. */
    View rowOf(NotificationMeeting_Fragment f, String requestId) {
        // Rows are matched by request id, so tests do not depend on the order the server returns.
        for (int i = 0; i < f.meetings.size(); i++) {
            if (f.meetings.get(i).getRequestId().equals(requestId)) return NotificationsTest.row(f.recyclerView, i);
        }
        // Throws rather than returning null, so a missing request fails the test at its cause.
        throw new AssertionError("no row " + requestId);
    }

    /** Waits for the reload of screen 110 that the adapter starts, and answers the new screen. */
    NotificationMeeting_Fragment reloaded(NotificationMeeting_Fragment before) {
        // The reload replaces the fragment, so a different instance is required; the old instance
        // already holds five requests and would pass the size check alone.
        waitUntil("reload", () -> current() != before && current() instanceof NotificationMeeting_Fragment
                && ((NotificationMeeting_Fragment) current()).meetings.size() == 5);
        return (NotificationMeeting_Fragment) current();
    }

    // Accept a received request; the list comes back with it accepted.
    @Test
    public void acceptReloadsWithAcceptedStatus() {
        NotificationMeeting_Fragment f = openRequests();
        View row = rowOf(f, "401");
        // Request 401 offers accept and reject, so it is one the user received.
        assertEquals("Meeting with Bob Brown", ((TextView) row.findViewById(R.id.txt_mettingwith)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_accpet).getVisibility());
        row.findViewById(R.id.img_accpet).performClick();
        // After the reload both the store and the new row must show the accept.
        NotificationMeeting_Fragment g = reloaded(f);
        assertEquals("1", status("401"));
        assertEquals(View.VISIBLE, rowOf(g, "401").findViewById(R.id.img_accpeted).getVisibility());
    }

    @Test
    public void rejectAsUnavailable() {
        NotificationMeeting_Fragment f = openRequests();
        rowOf(f, "401").findViewById(R.id.img_reject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's avatar shows two initials while the row's shows one, so each view is filled
        // on its own.
        assertEquals("BB", ((TextView) dialog.findViewById(R.id.avtar_nameLetter)).getText().toString());
        assertEquals("B", ((TextView) rowOf(f, "401").findViewById(R.id.avtar_nameLetter)).getText().toString());
        // Unavailable rejects with status 2 and also sets the request's unavailable flag to 1.
        dialog.findViewById(R.id.btn_Unavailable).performClick();
        NotificationMeeting_Fragment g = reloaded(f);
        assertEquals("2", status("401"));
        assertEquals("1", EventServer.store().find("meeting_requests", "id", "401").get("unavailable").getAsString());
        assertEquals(View.VISIBLE, rowOf(g, "401").findViewById(R.id.img_rejected).getVisibility());
    }

    @Test
    public void rejectWithMessageNeedsTextThenOffersAnotherTime() {
        NotificationMeeting_Fragment f = openRequests();
        rowOf(f, "401").findViewById(R.id.img_reject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with an empty message is refused with a toast, and the status stays 0.
        dialog.findViewById(R.id.btn_sendMessage).performClick();
        assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());
        assertEquals("0", status("401"));
        ((EditText) dialog.findViewById(R.id.message)).setText("Fully booked that day");
        dialog.findViewById(R.id.btn_sendMessage).performClick();
        reloaded(f);
        assertEquals("2", status("401"));
        assertEquals("Fully booked that day", EventServer.store().find("meeting_requests", "id", "401").get("reply_message").getAsString());
        // The offer of another time comes a second after the reload, so the main looper is
        // advanced one second before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog suggest = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(suggest.isShowing());
    }

    @Test
    public void rejectBySkip() {
        NotificationMeeting_Fragment f = openRequests();
        rowOf(f, "401").findViewById(R.id.img_reject).performClick();
        // Skip rejects with no message and no unavailable choice, still giving status 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_skipRejected).performClick();
        reloaded(f);
        assertEquals("2", status("401"));
    }

    @Test
    public void cancelSentRequestAfterConfirm() {
        NotificationMeeting_Fragment f = openRequests();
        View row = rowOf(f, "402");
        // Request 402 shows Cancel instead of accept and reject.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvCancel).getVisibility());
        row.findViewById(R.id.tvCancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The cancel only goes through once the confirm dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationMeeting_Fragment g = reloaded(f);
        assertEquals("5", status("402"));
        // A cancelled request reuses the pending label, whose text becomes Cancelled.
        assertEquals("Cancelled", ((TextView) rowOf(g, "402").findViewById(R.id.img_pending)).getText().toString());
    }

    /** A row holder of the list, bound to the request first and then to the request next, as a recycled row is. */
    NotificationMeetingListAdapter.ViewHolder rebound(NotificationMeeting_Fragment f, String first, String next) {
        // A holder made by onCreateViewHolder and bound twice by hand reproduces a recycled row
        // without scrolling the list.
        NotificationMeetingListAdapter adapter = (NotificationMeetingListAdapter) f.recyclerView.getAdapter();
        NotificationMeetingListAdapter.ViewHolder holder = adapter.onCreateViewHolder(f.recyclerView, 0);
        for (String id : new String[]{first, next}) {
            // Each id's position is looked up; an id not in the list is skipped, leaving the
            // holder with its previous binding.
            for (int i = 0; i < f.meetings.size(); i++) if (f.meetings.get(i).getRequestId().equals(id)) adapter.onBindViewHolder(holder, i);
        }
        return holder;
    }

    @Test
    public void recycledRowOpensNoMapOfTheLastMeeting() {
        NotificationMeeting_Fragment f = openRequests();
        // Gives the first request a map id and coordinates, so a holder that kept them would set
        // Map_coords when request 401's location is tapped.
        f.meetings.get(0).mapLocation.mapId = "7";
        f.meetings.get(0).mapLocation.coords = "12,34";
        String withMap = f.meetings.get(0).getRequestId();
        rebound(f, withMap, "401").viewLocationText.performClick();
        idle();
        // Map_coords must be empty afterwards, showing the tap used request 401's own missing map.
        assertEquals("", SessionManager.Map_coords);
    }

    @Test
    public void recycledRowOfAPendingRequestSaysPending() {
        NotificationMeeting_Fragment f = openRequests();
        // Request 401 gets status 3 and is bound after 405; its label must read Pending whatever
        // 405 left in the holder.
        for (int i = 0; i < f.meetings.size(); i++) if (f.meetings.get(i).getRequestId().equals("401")) f.meetings.get(i).status = "3";
        assertEquals("Pending", rebound(f, "405", "401").pendingText.getText().toString());
    }

    // A time block (meeting type 0) in the 12-hour format shows its own start time.
    @Test
    public void timeBlockShowsItsTimeInTwelveHourFormat() {
        NotificationMeeting_Fragment f = openRequests();
        // Request 403 is made a time block and bound after 404; its label must show its own start
        // time as 11:00 AM followed by a dash.
        for (int i = 0; i < f.meetings.size(); i++) if (f.meetings.get(i).getRequestId().equals("403")) f.meetings.get(i).meetingType = "0";
        assertEquals("11:00 AM - ", rebound(f, "404", "403").blockTimeText.getText().toString());
    }

    @Test
    public void filterShowsOnlyThatStatus() {
        NotificationMeeting_Fragment f = openRequests();
        // Calls the spinner's listener directly with position 1, the filter under which 403 is
        // shown and 401 hidden.
        f.filterSpinner.getOnItemSelectedListener().onItemSelected(f.filterSpinner, null, 1, 1);
        // Filtered rows stay in the adapter with their content layout hidden, so rowOf still finds
        // both.
        assertEquals(View.VISIBLE, rowOf(f, "403").findViewById(R.id.linear_meetingboking).getVisibility());
        assertEquals(View.GONE, rowOf(f, "401").findViewById(R.id.linear_meetingboking).getVisibility());
        // selectedFilter is static and would carry into later tests, so it is set back to all.
        NotificationMeeting_Fragment.selectedFilter = "all";
    }

    @Test
    public void meetingRequestsFailedAnswerShowsEmptyText() {
        // For event 9 the server answers with a failure, leaving the list empty and the empty text
        // shown.
        new SessionManager(activity).setEventId("9");
        NotificationMeeting_Fragment f = (NotificationMeeting_Fragment) open(110, null);
        waitUntil("empty text", () -> f.noDataText.getVisibility() == View.VISIBLE);
        assertTrue(f.meetings.isEmpty());
    }

    // The request meeting click (MeetingRequestClickListener) sends the request; it shows as pending on 110.
    @Test
    public void requestMeetingSendsAndShowsPending() {
        RequestMeeting_Fragment f = (RequestMeeting_Fragment) open(106, null);
        // The request screen offers ten slots before one is picked.
        waitUntil("slots", () -> f.slots.size() == 10);
        f.messageEdit.setText("Shall we meet?");
        // Clicking the first slot sends the request with the typed message, then the app moves to
        // 110, where a sixth request appears.
        NotificationsTest.row(f.recyclerView, 0).findViewById(R.id.btn_requestSlot).performClick();
        waitUntil("requests screen", () -> current() instanceof NotificationMeeting_Fragment
                && ((NotificationMeeting_Fragment) current()).meetings.size() == 6);
        NotificationMeeting_Fragment list = (NotificationMeeting_Fragment) current();
        // The new request comes first in the list, with status 0.
        assertEquals("Shall we meet?", list.meetings.get(0).getMessage());
        assertEquals("0", list.meetings.get(0).getStatus());
        assertEquals("Meeting request sent", ShadowToast.getTextOfLatestToast());
    }

    // A meeting request from an exhibitor's staff (215): Request Meeting offers only that person's slots, Back returns to the staff.
    @Test
    public void requestMeetingWithOneStaffMember() {
        ExhibitorStaff_Fragment staff = (ExhibitorStaff_Fragment) open(215, null);
        waitUntil("the staff", () -> staff.staffRecycler.getAdapter() != null && staff.staffRecycler.getAdapter().getItemCount() == 3);
        // Row 0 is staff member 12; Request Meeting opens 106 limited to that member's slots.
        NotificationsTest.row(staff.staffRecycler, 0).findViewById(R.id.btn_meeting).performClick();
        idle();
        RequestMeeting_Fragment f = (RequestMeeting_Fragment) current();
        waitUntil("Bob's slots", () -> !f.slots.isEmpty());
        // Every offered slot must be addressed to receiver 12, and the request stored on the
        // server too.
        for (JSONObject slot : f.slots) assertEquals("12", slot.optString("receiver_id"));
        assertEquals("To: Bob Brown", f.toText.getText().toString());
        f.messageEdit.setText("About your stand");
        NotificationsTest.row(f.recyclerView, 0).findViewById(R.id.btn_requestSlot).performClick();
        waitUntil("requests screen", () -> current() instanceof NotificationMeeting_Fragment
                && ((NotificationMeeting_Fragment) current()).meetings.size() == 6);
        JsonObject sent = EventServer.store().find("meeting_requests", "message", "About your stand");
        assertEquals("12", sent.get("receiver_id").getAsString());
        assertEquals("0", sent.get("status").getAsString());
        // Two Back presses unwind the request list and then the request screen, ending on the same
        // staff fragment.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertSame(staff, current());
    }

    // A meeting request after a reject: "Suggest alternative meeting" opens the request screen for the other person.
    @Test
    public void suggestAnotherTimeRequestsTheOtherPerson() {
        NotificationMeeting_Fragment f = openRequests();
        rowOf(f, "401").findViewById(R.id.img_reject).performClick();
        // Skip rejects request 401; the reload follows, and the suggestion dialog a second later.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_skipRejected).performClick();
        NotificationMeeting_Fragment g = reloaded(f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RequestMeeting_Fragment request = (RequestMeeting_Fragment) current();
        waitUntil("Bob's slots", () -> !request.slots.isEmpty());
        for (JSONObject slot : request.slots) assertEquals("12", slot.optString("receiver_id"));
        assertEquals("To: Bob Brown", request.toText.getText().toString());
        activity.onBackPressed();
        idle();
        // Back returns to the reloaded list g, not the fragment the test first opened.
        assertSame(g, current());
    }

    @Test
    public void requestMeetingOfflineToasts() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request screen toasts when opened and loads no slots.
        shadowOf(cm).setActiveNetworkInfo(null);
        RequestMeeting_Fragment f = (RequestMeeting_Fragment) open(106, null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(f.slots.isEmpty());
    }

    // The meeting rooms from the server, the search, the adverts (cached), the login gate.
    @Test
    public void meetingRoomsListSearchAndAdverts() {
        MeetingRoomModuleListFragment f = (MeetingRoomModuleListFragment) open(204, null);
        waitUntil("rooms", () -> f.recyclerView.getAdapter() != null && f.recyclerView.getAdapter().getItemCount() == 3);
        waitUntil("adverts", () -> f.topAdverViewArrayList.size() == 1 && f.bottomAdverViewArrayList.size() == 1);
        // The header adverts sit in the container tagged header_adverts; its first child is the
        // advert image.
        ImageView header = (ImageView) ((ViewGroup) f.requireView().findViewWithTag("header_adverts")).getChildAt(0);
        // Requires both a drawable and a height above zero, so the picture is loaded and laid out,
        // not just assigned.
        waitUntil("the header advert's picture drawn", () -> header.getDrawable() != null && header.getHeight() > 0);
        View first = NotificationsTest.row(f.recyclerView, 0);
        assertEquals("Room Atlas", ((TextView) first.findViewById(R.id.txt_roomName)).getText().toString());
        // The query bor leaves one of the three rooms; false sets the text without submitting it.
        f.searchView.setQuery("bor", false);
        assertEquals(1, f.recyclerView.getAdapter().getItemCount());
        // The advert was also written to the local SQLite cache, where isAdvertiesMentExist finds
        // it by those ids.
        assertTrue(new SQLiteDatabaseHandler(activity).isAdvertiesMentExist("1", "21"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Opened offline, a new fragment still shows one top advert from the cache and toasts the
        // lost connection.
        MeetingRoomModuleListFragment offline = (MeetingRoomModuleListFragment) open(204, null);
        assertNotSame(f, offline);
        assertEquals(1, offline.topAdverViewArrayList.size());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meetingRoomsKeepTheLastGoodAdvertsAfterAFailedAnswer() throws Exception {
        MeetingRoomModuleListFragment f = (MeetingRoomModuleListFragment) open(204, null);
        waitUntil("adverts", () -> f.topAdverViewArrayList.size() == 1);
        // Removing the first event from the store makes the next advert request get a failed
        // answer.
        EventServer.store().list("events").remove(0);
        // VolleyRequest keeps its queue in a private static field, so reflection with a null
        // target reaches it to attach a listener.
        java.lang.reflect.Field queue = VolleyRequest.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        AtomicBoolean refused = new AtomicBoolean();
        // Any finished request whose URL ends in getAdvertising sets the flag, whatever its
        // result.
        RequestQueue.RequestFinishedListener<Object> listener = r -> {
            if (r.getUrl().endsWith("getAdvertising")) refused.set(true);
        };
        ((RequestQueue) queue.get(null)).addRequestFinishedListener(listener);
        // The listener is removed in finally so it does not stay on the shared queue for later
        // tests.
        try {
            open(204, null);
            waitUntil("the refused advert answer", refused::get);
        } finally {
            ((RequestQueue) queue.get(null)).removeRequestFinishedListener(listener);
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline again, one top and one bottom advert of the earlier good answer remain, so the
        // failed answer did not clear the cache.
        MeetingRoomModuleListFragment offline = (MeetingRoomModuleListFragment) open(204, null);
        assertEquals(1, offline.topAdverViewArrayList.size());
        assertEquals(1, offline.bottomAdverViewArrayList.size());
    }

    @Test
    public void meetingRoomsLoginGateAndFailedAnswer() {
        SessionManager session = new SessionManager(activity);
        // An empty user id shows the login notice and hides the content.
        session.setUserId("");
        MeetingRoomModuleListFragment gate = (MeetingRoomModuleListFragment) open(204, null);
        assertEquals(View.VISIBLE, gate.loginRequiredLayout.getVisibility());
        assertEquals(View.GONE, gate.contentLayout.getVisibility());

        // A logged-in user with event 9 gets the server's Event not found message as a toast.
        session.setUserId("11");
        session.setEventId("9");
        open(204, null);
        waitUntil("failure toast", () -> "Event not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
