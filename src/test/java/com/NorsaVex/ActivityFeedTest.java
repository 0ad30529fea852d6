/*
 * Robolectric tests that open the Activity screen through AppTestBase.open and drive it against
 * the local EventServer. The tests seed its Store before opening and search it afterwards for what
 * the app sent. Small helpers find the tab fragment's child pages, count and fetch list rows, and
 * wait through waitUntil until a page's adapter or layout has caught up with the looper. Most
 * tests first set the static state they need (strMenuId, session, connectivity, extra posts) and
 * then open screen 241; the After hook returns strMenuId to its default.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Adapter.AdapterActivity.ProfileImageRequestListener;
import com.NorsaVex.Fragment.ActivityModule.ActivitySocialFragment;
import com.NorsaVex.Fragment.ActivityModule.ActivityTabFragment;
import com.NorsaVex.Fragment.ActivityModule.Activity_SurveyFragment_Dialog;
import com.NorsaVex.Fragment.ActivityModule.Activity_surveyResultDialog_fragment;
import com.NorsaVex.Fragment.ActivityModule.ActivtiyEventFragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

/** Activity screen (241): its Internal and Social tabs, the feeds, Post, survey and advert posts. */
public class ActivityFeedTest extends AppTestBase {

    /**
     * Set by the tests that open screen 241; child(...) reads it, so it must be set before child
     * or count is called.
     */
    private ActivityTabFragment tabs;

    /** The menu id is static: later tests start from the default again. */
    @After
    public void defaultMenu() {
        SessionManager.strMenuId = "0";
    }

    /** Glide outlives a test: a load left running by the last test would never end in this one. */
    @Before
    public void freshGlide() throws Exception {
        // tearDown is not public, hence getDeclaredMethod and setAccessible; invoke(null) works
        // because the method is static.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * ViewPager pages are child fragments of tabs; a page without a view is skipped, so callers
     * get null rather than a fragment whose requireView would throw.
     */
    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private RecyclerView list(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /**
     * -1 stands for no fragment yet or no adapter yet, so a waitUntil comparing with a row count
     * stays false until both exist; offlineFeedsSayNoInternet asserts on this -1.
     */
    private int count(Fragment f, int id) {
        if (f == null) return -1;
        RecyclerView.Adapter<?> adapter = list(f, id).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private View row(RecyclerView rv, int position) {
        // findViewByPosition is null until the layout manager has laid that row out, which can
        // take several looper passes after an adapter change or scroll.
        waitUntil("row " + position, () -> rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private ActivitySocialFragment openSocial() {
        tabs = (ActivityTabFragment) open(241, null);
        ((ViewPager) tabs.requireView().findViewById(R.id.activity_view_pager)).setCurrentItem(1);
        // The tests that call this expect three rows, with row 0 the advert and row 1 the survey.
        waitUntil("social feed", () -> count(child(ActivitySocialFragment.class), R.id.rv_viewActivity) == 3);
        return child(ActivitySocialFragment.class);
    }

    private void addInstagramPosts(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject post = new JsonObject();
            // Ids run from 2000 to 2000+n-1, all with socialType ig and postType 1, so they land
            // in the Instagram feed that the paging tests count.
            post.addProperty("id", String.valueOf(2000 + i));
            post.addProperty("eventId", "1");
            post.addProperty("socialType", "ig");
            post.addProperty("postType", "1");
            post.addProperty("userId", "16");
            post.addProperty("message", "Extra post " + i);
            post.addProperty("image", "");
            EventServer.store().list("activity_posts").add(post);
        }
    }

    @Test
    public void internalTabShowsTheFeedWithImagesAndLikes() {
        // Set before open so that the screen loads the adverts for this menu id.
        SessionManager.strMenuId = "2";
        tabs = (ActivityTabFragment) open(241, null);
        // the menu's adverts are shown and the page view is logged
        LinearLayout content = tabs.requireView().findViewById(R.id.linear_content);
        waitUntil("adverts", () -> content.findViewWithTag("header_adverts") != null && content.findViewWithTag("footer_adverts") != null);
        // The page view is checked in the store, so this proves the app's request reached the
        // server.
        waitUntil("page view", () -> EventServer.store().find("page_clicks", "clickType", "OT") != null);
        TabLayout tabLayout = tabs.requireView().findViewById(R.id.activitytabFragment);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Internal", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Social", tabLayout.getTabAt(1).getText().toString());

        // The internal page is the pager's first child, so it loads without switching pages.
        waitUntil("internal feed", () -> count(child(ActivtiyEventFragment.class), R.id.rv_internalActivity) == 2);
        RecyclerView rv = list(child(ActivtiyEventFragment.class), R.id.rv_internalActivity);
        View coffee = row(rv, 0);
        View welcome = row(rv, 1);
        assertEquals("Carol Chen", text(coffee, R.id.txt_postName));
        assertEquals("Welcome to the Demo Event!", text(welcome, R.id.txt_postMessage));
        // ProfileImageRequestListener: a loaded image is shown, a missing one is hidden
        waitUntil("image shown", () -> welcome.findViewById(R.id.img_post).getVisibility() == View.VISIBLE);
        // Both conditions are waited for because the image listener changes visibility only when
        // Glide finishes, after the rows are bound.
        waitUntil("missing image hidden", () -> coffee.findViewById(R.id.img_post).getVisibility() == View.GONE);

        assertEquals("2 Likes", text(welcome, R.id.txt_likes));
        // No idle follows the click, so the test relies on the click handler showing and filling
        // the likes list synchronously.
        welcome.findViewById(R.id.txt_likes).performClick();
        RecyclerView likes = welcome.findViewById(R.id.rv_likes);
        assertEquals(View.VISIBLE, likes.getVisibility());
        assertEquals(2, likes.getAdapter().getItemCount());
        View like = row(likes, 1);
        assertEquals("Dan Diaz", text(like, R.id.txt_name));
        assertEquals("Diaz Design", text(like, R.id.txt_destination));
    }

    @Test
    public void socialTabsLoadEachNetworkAndPage() {
        // With 12 added, the feed holds 15, so the other three come from the reset store.
        addInstagramPosts(12);
        tabs = (ActivityTabFragment) open(241, null);
        ((ViewPager) tabs.requireView().findViewById(R.id.activity_view_pager)).setCurrentItem(1);
        // 15 Instagram posts: the first page holds 10, scrolling near its end loads the other 5
        waitUntil("first page", () -> count(child(ActivitySocialFragment.class), R.id.rv_viewActivity) >= 10);
        ActivitySocialFragment social = child(ActivitySocialFragment.class);
        RecyclerView rv = list(social, R.id.rv_viewActivity);
        // Scrolling to the tenth row, the last of the first page, is what triggers the next page
        // request.
        rv.scrollToPosition(9);
        waitUntil("second page", () -> count(social, R.id.rv_viewActivity) == 15);
        // Scrolls again so that row 14 is laid out before row(...) reads it.
        rv.scrollToPosition(14);
        assertEquals("Great keynote this morning", text(row(rv, 14), R.id.txt_postMessage));

        social.requireView().findViewById(R.id.linear_facebook).performClick();
        // Switching network replaces the list, so the count falls to Facebook's single post.
        waitUntil("facebook feed", () -> count(social, R.id.rv_viewActivity) == 1);
        assertEquals("Photos from day one are online", text(row(rv, 0), R.id.txt_postMessage));

        social.requireView().findViewById(R.id.linear_twitter).performClick();
        waitUntil("empty twitter feed", () -> "No Twitter Feeds Found".equals(
                ((TextView) social.requireView().findViewById(R.id.txt_noData)).getText().toString()));
        // The empty Twitter feed makes relativeLayout_forceLogin visible on the social page.
        assertEquals(View.VISIBLE, social.requireView().findViewById(R.id.relativeLayout_forceLogin).getVisibility());
    }

    @Test
    public void feedPagesWithoutDataEndTheLoadingAndTheShimmer() {
        // 10 Instagram posts fill the first page exactly: the next page comes back without data
        addInstagramPosts(7);
        tabs = (ActivityTabFragment) open(241, null);
        ((ViewPager) tabs.requireView().findViewById(R.id.activity_view_pager)).setCurrentItem(1);
        // The 7 added posts plus the three from the store fill the first page exactly (10), so the
        // page after it comes back empty.
        waitUntil("first page", () -> count(child(ActivitySocialFragment.class), R.id.rv_viewActivity) == 10);
        ActivitySocialFragment social = child(ActivitySocialFragment.class);
        list(social, R.id.rv_viewActivity).scrollToPosition(9);
        // getIslatPage turns true once the empty page answer has been handled.
        waitUntil("end of the feed", social::getIslatPage);

        // the layout's shimmer runs while a tab loads; the empty Twitter feed ends it
        View shimmer = social.requireView().findViewById(R.id.shimmer_view_container);
        social.requireView().findViewById(R.id.linear_twitter).performClick();
        // Checked before any idle: the click itself shows the shimmer, while the empty answer can
        // only arrive through the looper inside waitUntil.
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        waitUntil("empty twitter feed", () -> "No Twitter Feeds Found".equals(text(social.requireView(), R.id.txt_noData)));
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    @Test
    public void postImageLoadWithoutAModelHidesTheImage() {
        View row = LayoutInflater.from(activity).inflate(R.layout.adapter_activity_common, null);
        ImageView image = row.findViewById(R.id.img_post);
        // The (String) cast picks Glide's String overload; a null model makes the load fail, and
        // that failure reaches ProfileImageRequestListener.
        com.bumptech.glide.Glide.with(activity).load((String) null).asBitmap().listener(new ProfileImageRequestListener(row)).into(image);
        idle();
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void postButtonKeepsTheFeedCurrent() {
        ActivitySocialFragment social = openSocial();
        social.requireView().findViewById(R.id.txt_postButton).performClick();
        idle();
        // posting (100) belongs to the rest of the program: the feed stays current
        assertEquals(241, GlobalData.CURRENT_FRAG);
        assertTrue(GlobalData.Fragment_Stack.isEmpty());
    }

    @Test
    public void surveyPostIsAnsweredThenShowsItsResults() {
        ActivitySocialFragment social = openSocial();
        View survey = row(list(social, R.id.rv_viewActivity), 1);
        // With no stored answer for this user the action reads Take Survey;
        // answeredSurveyOpensItsResults covers the other label.
        assertEquals("Take Survey", text(survey, R.id.txt_postAction));
        survey.findViewById(R.id.txt_postAction).performClick();
        idle();
        // Both survey dialogs are shown under the tag DialogFragment, so the same lookup finds
        // whichever one is current.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        assertTrue(dialog instanceof Activity_SurveyFragment_Dialog);
        assertEquals("Which track do you like best?", text(dialog.requireView(), R.id.txt_surveyQuestion));

        dialog.requireView().findViewById(R.id.btn_surveySubmit).performClick();
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) dialog.requireView().findViewById(R.id.radioGroup_surveyOptions)).check(2);
        // RadioGroup.check above takes a view id, so this submits the option button whose id is 2.
        dialog.requireView().findViewById(R.id.btn_surveySubmit).performClick();
        waitUntil("result dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("DialogFragment")
                instanceof Activity_surveyResultDialog_fragment);
        Fragment result = activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        LinearLayout rows = result.requireView().findViewById(R.id.linear_surveyResults);
        // After this answer there are 4 in all: Design with 1 of 4 is 25% and Engineering with 3
        // of 4 is 75%; the star marks the option just chosen.
        assertEquals("Design: 1 (25%)", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Engineering: 3 (75%) *", ((TextView) rows.getChildAt(1)).getText().toString());
        // Looked up by userId 11, the user the app posts as in these tests.
        assertNotNull(EventServer.store().find("activity_survey_answers", "userId", "11"));
    }

    @Test
    public void answeredSurveyOpensItsResults() {
        JsonObject answer = new JsonObject();
        answer.addProperty("surveyId", "504");
        answer.addProperty("userId", "11");
        answer.addProperty("optionId", "1");
        // A stored answer from user 11 for survey 504 makes the survey row show as answered.
        EventServer.store().list("activity_survey_answers").add(answer);
        ActivitySocialFragment social = openSocial();
        View survey = row(list(social, R.id.rv_viewActivity), 1);
        assertEquals("View Result", text(survey, R.id.txt_postAction));
        survey.findViewById(R.id.txt_postAction).performClick();
        idle();
        Fragment result = activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        assertTrue(result instanceof Activity_surveyResultDialog_fragment);
        LinearLayout rows = result.requireView().findViewById(R.id.linear_surveyResults);
        // With this answer Design has 2 of 4, hence 50%, and the star sits on option 1, the one
        // stored above.
        assertEquals("Design: 2 (50%) *", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedSurveyAnswerIsTold() {
        ActivitySocialFragment social = openSocial();
        row(list(social, R.id.rv_viewActivity), 1).findViewById(R.id.txt_postAction).performClick();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        // the survey is withdrawn on the server before the answer arrives
        EventServer.store().find("activity_posts", "id", "504").addProperty("postType", "1");
        ((RadioGroup) dialog.requireView().findViewById(R.id.radioGroup_surveyOptions)).check(1);
        // The answer is sent after post 504's postType was changed in the store, so the server
        // rejects it.
        dialog.requireView().findViewById(R.id.btn_surveySubmit).performClick();
        waitUntil("failure toast", () -> "Survey not found".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the dialog stays added instead of giving way to the result dialog.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void advertPostOpensItsLink() {
        ActivitySocialFragment social = openSocial();
        View advert = row(list(social, R.id.rv_viewActivity), 0);
        assertEquals("Open Link", text(advert, R.id.txt_postAction));
        advert.findViewById(R.id.txt_postAction).performClick();
        // The shadow records startActivity at once, so no idle is needed before reading it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://sponsor.example/offer", intent.getDataString());
    }

    @Test
    public void guestSeesTheLoginPanelOrIsAskedToLogInToPost() {
        // The session change comes before open, so the tab screen is built with it.
        new SessionManager(activity).setUserId("");
        tabs = (ActivityTabFragment) open(241, null);
        assertEquals(View.VISIBLE, tabs.requireView().findViewById(R.id.relativeLayout_forceLogin).getVisibility());
        assertEquals(View.GONE, tabs.requireView().findViewById(R.id.relativeLayout_Data).getVisibility());

        // without forced login a guest sees the feeds, but Post asks to log in
        activity.getSharedPreferences("NorsaVexSession", Context.MODE_PRIVATE).edit().putString("is_force_login", "0").commit();
        // openSocial opens screen 241 again, now with the preference written above.
        ActivitySocialFragment social = openSocial();
        social.requireView().findViewById(R.id.txt_postButton).performClick();
        idle();
        // The login prompt is a dialog, not a navigation, so CURRENT_FRAG stays 241.
        assertEquals(241, GlobalData.CURRENT_FRAG);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineFeedsSayNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity check fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        tabs = (ActivityTabFragment) open(241, null);
        idle();
        assertEquals(activity.getString(R.string.noInernet), ShadowToast.getTextOfLatestToast());
        // A count of -1 means the internal page exists without an adapter, or does not exist at
        // all.
        assertEquals(-1, count(child(ActivtiyEventFragment.class), R.id.rv_internalActivity));
    }
}
