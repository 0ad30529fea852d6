/*
 * Robolectric tests that open the attendee screens, reach one page of each screen's ViewPager
 * through page(), and read rows from lists that laidOut and row force to lay out. The pages fill
 * their attendees, categories and adverts after the screen opens, so each test waits for those
 * before asserting. The offline test needs its order: first an online open so the adverts are
 * cached, then the network is cleared, then a second open reads the cache.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Fragment.AttandeeFragments.AttendeeContactTabFragment;
import com.NorsaVex.Fragment.AttandeeFragments.AttendeeFullDirectory_Fragment;
import com.NorsaVex.Fragment.AttandeeFragments.AttendeeTabFragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

/** The attendee directory (screen 211), its adverts and categories, and the contacts pager (216). */
public class AttendeesTest extends AppTestBase {

    /** The page of the host's pager, shown and created (a FragmentPagerAdapter tags it by pager id and position). */
    AttendeeFullDirectory_Fragment page(Fragment host, int index) {
        // Both attendee hosts use this one pager id, so one lookup serves both screens.
        ViewPager pager = host.requireView().findViewById(R.id.groupChat_view_pager);
        // Selecting the page and then idling lets the pager create that fragment before it is
        // looked up.
        pager.setCurrentItem(index);
        idle();
        if (host instanceof AttendeeTabFragment) {
            // AttendeeTabFragment's adapter keeps its own fragment list, so the page is taken from
            // it by index.
            return (AttendeeFullDirectory_Fragment) ((AttendeeTabFragment.GroupViewPagerAdapter) pager.getAdapter()).mFragmentList.get(index);
        }
        // Other hosts are searched by the tag FragmentPagerAdapter gives its pages; the result is
        // null if the page was never created.
        return (AttendeeFullDirectory_Fragment) host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    /** Lays the list out on a tall screen now, so that every row has its view holder. */
    static RecyclerView laidOut(RecyclerView rv) {
        // A RecyclerView binds holders only for rows that fit, so an 8000 pixel tall exact size
        // lets a short list bind all of its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound row, so a
        // position past the list ends in a NullPointerException here.
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(RecyclerView rv, int position, int id) {
        // The id must name a TextView in the row, or the cast fails.
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void directoryListsTheServersAttendeesWithCategoriesAndAdverts() {
        AttendeeTabFragment tabs = (AttendeeTabFragment) open(211, null);
        AttendeeFullDirectory_Fragment directory = page(tabs, 0);
        // Five attendees come back for the directory, and Bob Brown is bound in the first row.
        waitUntil("the directory's attendees", () -> directory.attendees.size() == 5);
        assertEquals("Bob Brown", row(directory.attendeeRecycler, 0, R.id.txt_attendeeName));
        // Three categories are listed before any search.
        assertEquals(3, directory.categoryRecycler.getAdapter().getItemCount());
        LinearLayout ads = tabs.adContainerLayout;
        waitUntil("the adverts", () -> ads.findViewWithTag("header_adverts") != null && ads.findViewWithTag("footer_adverts") != null);

        // Passing false only types the query without submitting it; "volun" narrows the three
        // categories to one.
        directory.categorySearch.setQuery("volun", false);
        waitUntil("the filtered categories", () -> directory.categoryRecycler.getAdapter().getItemCount() == 1);
        // The tap goes to the row's rative_main view and not to the row itself.
        row(directory.categoryRecycler, 0).findViewById(R.id.rative_main).performClick();
        // The main looper runs 400 ms of delayed work, so a posted click handler completes before
        // the session is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Tapping the category stores its id, "3", in the session.
        assertEquals("3", new SessionManager(activity).getAttendeeMainCategoryData());
        // the category screen (57) belongs to the rest of the program: the attendees stay current
        assertEquals(211, GlobalData.CURRENT_FRAG);
    }

    @Test
    public void categoryFilterChangesTheRowsOnlyWhenItsResultsArePublished() {
        AttendeeTabFragment tabs = (AttendeeTabFragment) open(211, null);
        AttendeeFullDirectory_Fragment directory = page(tabs, 0);
        // The adapter is null until the categories load, so it is checked before its count is
        // read.
        waitUntil("the categories", () -> directory.categoryRecycler.getAdapter() != null && directory.categoryRecycler.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter<?> categories = directory.categoryRecycler.getAdapter();
        Filter filter = ((Filterable) categories).getFilter();
        // the part of the filter that runs on its worker thread leaves the rows alone
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "volun"));
        assertEquals(3, categories.getItemCount());
        // filter() both builds and publishes the results, and here the count is read straight
        // after with no wait.
        filter.filter("volun");
        assertEquals(1, categories.getItemCount());
    }

    @Test
    public void byCompanyTabOpensFirstForIsGroupAndHeadsEachCompany() {
        Bundle args = new Bundle();
        // With isGroup set, the screen opens on the second tab (index 1) and not the first.
        args.putBoolean("isGroup", true);
        AttendeeTabFragment tabs = (AttendeeTabFragment) open(211, args);
        assertEquals(1, tabs.viewPager.getCurrentItem());
        AttendeeFullDirectory_Fragment byCompany = page(tabs, 1);
        waitUntil("the by-company list", () -> byCompany.attendees.size() == 5);
        // The first row of the by-company list shows a company header above the attendee.
        assertEquals("Brown Logistics", row(byCompany.attendeeRecycler, 0, R.id.txt_companyHeader));
        // The fifth attendee's company is read from the loaded JSON and not from a row.
        assertEquals("Fox Software", byCompany.attendees.get(4).optString("Company_name"));
    }

    @Test
    public void contactsTabListsTheUsersFavourites() {
        AttendeeContactTabFragment tabs = (AttendeeContactTabFragment) open(216, null);
        // On the contacts screen the user's favourites sit on page 1.
        AttendeeFullDirectory_Fragment contacts = page(tabs, 1);
        waitUntil("my contacts", () -> contacts.attendees.size() == 2);
        assertEquals("Eve", contacts.attendees.get(1).optString("Firstname"));
    }

    @Test
    public void offlineShowsTheCachedAdvertsAndNoList() {
        AttendeeTabFragment online = (AttendeeTabFragment) open(211, null);
        // Waiting for the footer advert on the online open lets its answer be cached before the
        // network goes.
        waitUntil("the adverts cached", () -> online.adContainerLayout.findViewWithTag("footer_adverts") != null);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        AttendeeTabFragment offline = (AttendeeTabFragment) open(211, null);
        // The second, offline open shows the footer advert at once, with no wait, so it comes from
        // the cache.
        assertTrue(offline.adContainerLayout.findViewWithTag("footer_adverts") != null);
        AttendeeFullDirectory_Fragment directory = page(offline, 0);
        // The directory page shows the no-internet text in place of a list.
        assertEquals(View.VISIBLE, directory.noDataText.getVisibility());
        assertEquals(activity.getString(R.string.noInernet), directory.noDataText.getText().toString());
    }
}
