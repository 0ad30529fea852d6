/*
 * Drives the main activity through its navigation drawer and a chain of document screens, checking
 * after each step which fragment is current and what GlobalData.CURRENT_FRAG reports. The first
 * test starts on the notification list, picks drawer item 204 and waits for the meeting-room list
 * to fill from the server. The second walks documents, a folder and a detail screen, taps links
 * that must open nothing, then presses Back twice to prove the earlier fragment instances return.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Fragment.MeetingRoomModule.MeetingRoomModuleListFragment;
import com.NorsaVex.Fragment.Notifications.NotificationListing_Fragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startsOnTheFirstScreenAndItsMenuOpensAnotherThatLoadsFromTheServer() {
        assertTrue(current() instanceof NotificationListing_Fragment);

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Menu item id 204 is also the screen number CURRENT_FRAG must report afterwards; flag 0
        // runs the item's action with no extra options.
        drawer.getMenu().performIdentifierAction(204, 0);
        // Lets the posted fragment change run before current() is read.
        idle();
        MeetingRoomModuleListFragment rooms = (MeetingRoomModuleListFragment) current();
        RecyclerView list = rooms.recyclerView;
        // The adapter can be attached before the server answers, so both a non-null adapter and at
        // least one row are required.
        waitUntil("the stand-in's rooms", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(204, com.NorsaVex.Util.GlobalData.CURRENT_FRAG);
    }

    // Taps on screens of the rest of the program (a speaker 24, the agenda 13, "more" 111) open nothing and keep the way back.
    @Test
    public void tapsOnScreensOfTheRestOfTheProgramKeepTheWayBack() {
        Fragment documents = open(231, null);
        waitUntil("documents", () -> DocumentsTest.count(documents, R.id.rv_viewDocument) == 3);
        DocumentsTest.clickRow(documents, R.id.rv_viewDocument, 0);
        idle();
        Fragment folder = current();
        waitUntil("the folder", () -> DocumentsTest.count(folder, R.id.rv_viewDocument) == 3);
        DocumentsTest.clickRow(folder, R.id.rv_viewDocument, 0);
        idle();
        Fragment detail = current();
        waitUntil("the detail", () -> DocumentsTest.count(detail, R.id.rvLinkedSpeakerList) == 2);
        // The detail's speaker list is laid out first so that its first child has real left and
        // top coordinates for the touch events below.
        DocumentsTest.layout(detail.requireView());
        RecyclerView speakers = detail.requireView().findViewById(R.id.rvLinkedSpeakerList);
        View speaker = speakers.getChildAt(0);
        // Cleared first so the assertion below proves the tap itself stored speaker 13.
        SessionManager.speaker_id = "";
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up one pixel inside the first row's corner, sent through the
            // RecyclerView, reach the row as a real tap rather than a performClick.
            speakers.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, speaker.getLeft() + 1, speaker.getTop() + 1, 0));
        }
        assertEquals("13", SessionManager.speaker_id);
        detail.requireView().findViewById(R.id.linear_speakerAgenda).performClick();
        detail.requireView().findViewById(R.id.txt_more).performClick();
        idle();
        assertEquals(232, GlobalData.CURRENT_FRAG);
        // assertSame, not instanceof: Back must bring back the very same fragment objects, not
        // rebuilt ones.
        assertSame(detail, current());
        activity.onBackPressed();
        idle();
        assertSame(folder, current());
        activity.onBackPressed();
        idle();
        assertSame(documents, current());
        assertEquals(231, GlobalData.CURRENT_FRAG);
    }
}
