/*
 * Robolectric tests of the presentations screen opened by id 248, fed from the "presentations"
 * list in EventServer's store. One test checks the days shown as groups, that only one day stays
 * expanded, and that a footer advert appears. Another opens the screen a second time with no
 * network and with the first server entry removed, and expects the earlier list. The last checks
 * the empty message and the toast for a rejected token. Each test may change the static menu id,
 * so the @After method puts it back.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.NorsaVex.Bean.Presantation;
import com.NorsaVex.Util.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

/** Presentations by date (248): the list by day from the server, its cache and its adverts. */
public class PresentationTest extends AppTestBase {

    /** The menu id is static: later tests start from the default again. */
    @After
    public void defaultMenu() {
        SessionManager.strMenuId = "0";
    }

    /**
     * requireView throws if the fragment has no view yet, so this helper is only for opened
     * screens.
     */
    private ExpandableListView list(Fragment f) {
        return f.requireView().findViewById(R.id.presan_lvExp);
    }

    /**
     * The adapter can still be null before the list loads, so the wait checks for null before it
     * checks the group count.
     */
    private Fragment openLoaded(int groups) {
        Fragment f = open(248, null);
        waitUntil(groups + " days", () -> list(f).getExpandableListAdapter() != null
                && list(f).getExpandableListAdapter().getGroupCount() == groups);
        return f;
    }

    @Test
    public void presentationsAreListedByDayWithTheirAdverts() {
        SessionManager.strMenuId = "60";
        Fragment f = openLoaded(2);
        ExpandableListAdapter adapter = list(f).getExpandableListAdapter();
        // Groups are date titles. Children are Presantation beans read through their public
        // Heading field, one from each day.
        assertEquals("Monday,Dec 14,2026", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Opening Keynote", ((Presantation) adapter.getChild(0, 0)).Heading);
        assertEquals("Closing Panel", ((Presantation) adapter.getChild(1, 0)).Heading);

        list(f).expandGroup(0);
        list(f).expandGroup(1);
        idle();
        // only one day is open at a time
        assertEquals(false, list(f).isGroupExpanded(0));
        assertEquals(true, list(f).isGroupExpanded(1));

        LinearLayout ads = f.requireView().findViewById(R.id.adsStickLayout);
        // The advert is found by its tag inside adsStickLayout. It is polled, not checked once,
        // because it is only added and shown after the screen has loaded.
        waitUntil("footer advert", () -> ads.findViewWithTag("footer_adverts") != null
                && ads.findViewWithTag("footer_adverts").getVisibility() == View.VISIBLE);
    }

    @Test
    public void cachedListIsShownOffline() {
        openLoaded(2);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network on the shadow makes the ConnectivityManager report that the device
        // is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // With one entry removed on the server, a count of 2 on the reopened screen can only come
        // from what the first opening kept.
        EventServer.store().list("presentations").remove(0);
        Fragment f = open(248, null);
        // This is read straight after open with no waitUntil, so the offline list must already be
        // in place.
        assertEquals(2, list(f).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void emptyOrRefusedListIsTold() {
        while (EventServer.store().list("presentations").size() > 0) EventServer.store().list("presentations").remove(0);
        Fragment f = open(248, null);
        TextView empty = f.requireView().findViewById(R.id.presan_emptyView);
        waitUntil("empty message", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Presantation Found", empty.getText().toString());

        // An empty token makes the next load fail, and the test expects that refusal as a toast
        // rather than as the empty message.
        new SessionManager(activity).setToken("");
        open(248, null);
        waitUntil("refusal toast", () -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
    }
}
