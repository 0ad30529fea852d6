/*
 * Robolectric tests for the document list, its detail, feedback and the document pager, each
 * screen opened by number through open and checked against EventServer's store. The static helpers
 * read a view inside a fragment by id: count returns -1 while a list has no adapter, so waitUntil
 * can poll it before the list exists, and layout and clickRow measure a 1080 by 1920 frame so that
 * lists and pagers create their rows. The offline tests depend on order: a first online open fills
 * the cache, the store or network is then changed, and a second open must still show the cached
 * data. pixels checks the drawn rating stars by counting pixels of the top colour in each star's
 * columns.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Adapter.Document.DocumentPagerAdapter;
import com.NorsaVex.Bean.DocumentModule.Document;
import com.NorsaVex.Fragment.DocumentModule.DocumentDetailNewFragment;
import com.NorsaVex.Fragment.DocumentModule.DocumentFeedbackFragment;
import com.NorsaVex.Fragment.DocumentModule.Document_Detail_fragment;
import com.NorsaVex.Fragment.DocumentModule.Document_Fragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.EventServer;

/** Documents, document detail, feedback, the document pager. */
public class DocumentsTest extends AppTestBase {

    static RecyclerView.Adapter<?> adapter(Fragment f, int id) {
        return ((RecyclerView) f.requireView().findViewById(id)).getAdapter();
    }

    static int count(Fragment f, int id) {
        RecyclerView.Adapter<?> a = adapter(f, id);
        // -1 is kept apart from 0 so that "no adapter yet" does not pass as an empty list.
        return a == null ? -1 : a.getItemCount();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    static boolean shown(Fragment f, int id) {
        return f.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Measures and lays out the view, as a frame would (lists and pagers fill their rows then). */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out and taps its row. */
    static void clickRow(Fragment f, int id, int position) {
        RecyclerView rv = f.requireView().findViewById(id);
        layout(rv);
        // A row the layout did not bind makes findViewHolderForAdapterPosition return null, and
        // this line fails.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Document doc(String id, String title, String file) {
        // Every field other than id, title and file takes a fixed value, with "pdf.png" as the
        // icon.
        return new Document(id, "1", title, file, "pdf.png", "");
    }

    Fragment openDetail(Document d) {
        Bundle args = new Bundle();
        args.putSerializable("DocObject", d);
        Fragment f = open(232, args);
        // Opening is done once the detail title matches the document's title.
        waitUntil("detail", () -> text(f, R.id.txt_boldTitle).equals(d.getDoc_title()));
        return f;
    }

    static void offline(Context context) {
        // A null active network makes the screens treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void documentsListFolderSearchAndAdverts() {
        Fragment f = open(231, null);
        assertTrue(f instanceof Document_Fragment);
        // The top of the document list has three items.
        waitUntil("top list", () -> count(f, R.id.rv_viewDocument) == 3);
        assertEquals("Documents / ", text(f, R.id.txt_doc));
        waitUntil("adverts", () -> f.requireView().findViewWithTag("footer_adverts") != null);
        // Opening the list logs a page click on the server.
        waitUntil("page click", () -> EventServer.store().list("page_clicks").size() > 0);

        ((SearchView) f.requireView().findViewById(R.id.edt_search)).setQuery("guide", false);
        // The search filters at once, with no wait: "guide" leaves one item, and an empty query
        // restores all three.
        assertEquals(1, count(f, R.id.rv_viewDocument));
        ((SearchView) f.requireView().findViewById(R.id.edt_search)).setQuery("", false);
        assertEquals(3, count(f, R.id.rv_viewDocument));

        // Row 0 is a folder, and tapping it opens a new list fragment tagged "file".
        clickRow(f, R.id.rv_viewDocument, 0);
        idle();
        Fragment folder = current();
        assertEquals("file", folder.getTag());
        waitUntil("folder", () -> count(folder, R.id.rv_viewDocument) == 3);
        // The breadcrumb adds the folder name after the parent's.
        assertEquals("Documents / Conference Papers / ", text(folder, R.id.txt_doc));
        ((SearchView) folder.requireView().findViewById(R.id.edt_search)).setQuery("zzz", false);
        // A query that matches nothing shows the no-data text.
        assertTrue(shown(folder, R.id.textViewNoDATA));
    }

    @Test
    public void documentsOfflineShowTheCachedList() {
        Fragment f = open(231, null);
        waitUntil("top list", () -> count(f, R.id.rv_viewDocument) == 3);
        // The first document is removed from the server before the offline reopen, so a count of
        // three can come only from the cache.
        EventServer.store().list("documents").remove(0);
        offline(activity);
        Fragment again = open(231, null);
        assertEquals(3, count(again, R.id.rv_viewDocument));
    }

    @Test
    public void documentsKeepTheLastGoodAdvertsAfterAFailedAnswer() {
        Fragment f = open(231, null);
        waitUntil("adverts", () -> f.requireView().findViewWithTag("footer_adverts") != null);
        // The first open logs one page click.
        waitUntil("page click", () -> EventServer.store().list("page_clicks").size() == 1);
        // With event 0 removed, the next answer for the adverts fails.
        EventServer.store().list("events").remove(0);
        open(231, null);
        // The second page click marks that the failed answer has arrived.
        waitUntil("the refused answer", () -> EventServer.store().list("page_clicks").size() == 2);
        offline(activity);
        Fragment again = open(231, null);
        // The third, offline open still shows the adverts from the last good answer.
        assertTrue(again.requireView().findViewWithTag("footer_adverts").getVisibility() == View.VISIBLE);
    }

    @Test
    public void documentsBehindTheLoginGate() {
        // An empty user id means no one is signed in.
        new SessionManager(activity).setUserId("");
        Fragment f = open(231, null);
        assertTrue(shown(f, R.id.relativeLayout_forceLogin));
        assertFalse(shown(f, R.id.relativeLayout_Data));
    }

    @Test
    public void detailShowsSpeakersAgendaAndOpens() {
        Fragment list = open(231, null);
        waitUntil("top list", () -> count(list, R.id.rv_viewDocument) == 3);
        // Row 1 is the Welcome Guide document.
        clickRow(list, R.id.rv_viewDocument, 1);
        idle();
        Fragment f = current();
        assertTrue(f instanceof Document_Detail_fragment);
        waitUntil("detail", () -> text(f, R.id.txt_boldTitle).equals("Welcome Guide"));
        // Each speaker name is followed by a comma and a space, even the last.
        assertEquals("Alice Admin, ", text(f, R.id.txt_boldSubTitle));
        assertEquals(1, count(f, R.id.rvLinkedSpeakerList));
        // The agenda pager creates its pages only once laid out, so the session views can be found
        // only after this call.
        layout(f.requireView());
        ViewPager agenda = f.requireView().findViewById(R.id.rv_viewSession);
        assertEquals(1, agenda.getAdapter().getCount());
        assertEquals("Opening Keynote", ((TextView) agenda.findViewById(R.id.sessionName)).getText().toString());
        assertEquals("Keynote", ((TextView) agenda.findViewById(R.id.txt_sessionType)).getText().toString());

        f.requireView().findViewById(R.id.tvOpen).performClick();
        idle();
        // A PDF opens in DocumentDetailNewFragment, with the file name in its arguments.
        assertTrue(current() instanceof DocumentDetailNewFragment);
        assertEquals("welcome_guide.pdf", current().requireArguments().getString("document_file"));
    }

    @Test
    public void detailDownloadsAPresentation() {
        Fragment f = openDetail(new Document("303", "1", "Sponsor Deck", "sponsor_deck.ppt", "ppt.png", ""));
        f.requireView().findViewById(R.id.tvOpen).performClick();
        idle();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A .ppt file is downloaded through DownloadManager and not opened in a screen.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().endsWith("uploads/sponsor_deck.ppt"));
        // The download leaves the detail on screen.
        assertTrue(f == current());
    }

    // Leaving the detail before its delayed "more" check runs, and before its download ends
    @Test
    public void detailLeftBeforeItsDelayedCheckAndDownloadEnd() {
        Fragment f = openDetail(new Document("303", "1", "Sponsor Deck", "sponsor_deck.ppt", "ppt.png", ""));
        f.requireView().findViewById(R.id.tvOpen).performClick();
        Fragment list = open(231, null);
        // 1300 ms lets the detail's delayed check run after the list has replaced it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // The broadcast arrives after the detail is gone, and the list must stay current.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertTrue(current() == list);
    }

    @Test
    public void detailOfflineSaysSo() {
        offline(activity);
        Bundle args = new Bundle();
        args.putSerializable("DocObject", doc("304", "Annual Report", "annual_report.pdf"));
        open(232, args);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentShownAndGoesBack() {
        Fragment f = openDetail(doc("305", "Clinical Trials Summary", "clinical_trials.pdf"));
        Document_Detail_fragment detail = (Document_Detail_fragment) f;
        // The stored rating for document 305 is "4".
        assertEquals("4", detail.getStr_rate());
        f.requireView().findViewById(R.id.tvFeedBack).performClick();
        idle();
        Fragment fb = current();
        assertTrue(fb instanceof DocumentFeedbackFragment);
        assertEquals(4f, ((RatingBar) fb.requireView().findViewById(R.id.rating)).getRating(), 0f);
        // The feedback form opens with the saved rating and review filled in.
        assertEquals("Clear and short.", text(fb, R.id.edtMessage));

        ((RatingBar) fb.requireView().findViewById(R.id.rating)).setRating(2f);
        ((EditText) fb.requireView().findViewById(R.id.edtMessage)).setText("Too long now");
        fb.requireView().findViewById(R.id.btnSend).performClick();
        waitUntil("back on the detail", () -> current() == detail && detail.getView() != null);
        JsonObject row = null;
        for (JsonElement e : EventServer.store().list("document_ratings")) {
            // The loop keeps the last matching row, so a newer row for 305 wins over an older one.
            if (e.getAsJsonObject().get("doc_id").getAsString().equals("305")) row = e.getAsJsonObject();
        }
        assertEquals("2", row.get("rate").getAsString());
        assertEquals("Too long now", row.get("review").getAsString());
        // Back on the detail, it reloads and shows the new review and rating.
        waitUntil("detail reloaded", () -> "Too long now".equals(detail.getStr_review()) && "2".equals(detail.getStr_rate()));
        // The reload keeps one speaker.
        assertEquals(1, count(detail, R.id.rvLinkedSpeakerList));
    }

    // The stars show the rating: the chosen ones filled in the top colour, the rest empty.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackStarsShowTheRating() {
        Bundle args = new Bundle();
        args.putString("ratingBar", "3");
        args.putString("review", "");
        args.putString("doc_id", "305");
        // Screen 112 reads the rating and review as strings from its arguments.
        RatingBar bar = open(112, args).requireView().findViewById(R.id.rating);
        int top = Color.parseColor(new SessionManager(activity).getTopBackColor());
        // With a rating of 3, the first star has pixels of the top colour and the fifth has none.
        assertTrue(pixels(bar, top, 0, 1) > 0);
        assertEquals(0, pixels(bar, top, 4, 5));
        bar.setRating(0f);
        // Setting the rating to 0 leaves no star in the top colour.
        assertEquals(0, pixels(bar, top, 0, 5));
    }

    /** The opaque pixels of that colour drawn in the stars from..to of the bar. */
    static int pixels(RatingBar bar, int colour, int from, int to) {
        // Measured with no limit, the bar takes its natural size, which the bitmap then copies.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        int n = 0;
        // Columns are split evenly by star: with a 500 pixel bar and 5 stars, from 4 to 5 covers x
        // from 400 to 499.
        for (int x = bar.getWidth() * from / bar.getNumStars(); x < bar.getWidth() * to / bar.getNumStars(); x++) {
            for (int y = 0; y < bar.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when it is more than half opaque and its RGB equals the colour's,
                // ignoring alpha.
                if (Color.alpha(p) > 128 && (p & 0xFFFFFF) == (colour & 0xFFFFFF)) n++;
            }
        }
        return n;
    }

    @Test
    public void feedbackRefusesAnEmptyFormAndShowsAFailure() {
        Bundle args = new Bundle();
        args.putString("ratingBar", "");
        args.putString("review", "");
        args.putString("doc_id", "304");
        Fragment fb = open(112, args);
        Button send = fb.requireView().findViewById(R.id.btnSend);
        send.performClick();
        idle();
        assertEquals("Please enter Comment or rating", ShadowToast.getTextOfLatestToast());
        // The refused form adds nothing, so the store keeps its one rating row.
        assertEquals(1, EventServer.store().list("document_ratings").size());

        args.putString("doc_id", "999");
        // The same arguments with doc_id 999 open a new feedback screen for a document the server
        // does not know.
        Fragment other = open(112, args);
        ((EditText) other.requireView().findViewById(R.id.edtMessage)).setText("Hello");
        other.requireView().findViewById(R.id.btnSend).performClick();
        // The server's failure message is shown as a toast.
        waitUntil("failure toast", () -> "Document not found".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the feedback screen stays current.
        assertTrue(current() == other);
    }

    @Test
    public void pagerSwipesThroughTheFolder() {
        // The pager lists the documents of the folder in the session, here folder 301.
        new SessionManager(activity).setFolder_id("301");
        Bundle args = new Bundle();
        args.putString("document_file", "clinical_trials.pdf");
        args.putString("file_name", "clinical_trials.pdf");
        args.putString("document_id", "305");
        Fragment f = open(139, args);
        ViewPager pager = f.requireView().findViewById(R.id.document_viewpager);
        // The folder has three documents.
        waitUntil("pages", () -> pager.getAdapter().getCount() == 3);
        layout(f.requireView());
        idle();
        // The pager opens on the document that was passed in, at index 1.
        assertEquals(1, pager.getCurrentItem());
        f.requireView().findViewById(R.id.linear_next).performClick();
        layout(f.requireView());
        idle();
        assertEquals(2, pager.getCurrentItem());
        // At the last page the next button hides and the previous one shows.
        assertFalse(shown(f, R.id.linear_next));
        assertTrue(shown(f, R.id.linear_previous));
        // The page is found by its file name argument, because the order of the child fragments is
        // not the page order.
        Fragment page = f.getChildFragmentManager().getFragments().stream()
                .filter(p -> "poster_abstracts.pdf".equals(p.requireArguments().getString("file_name"))).findFirst().get();
        WebView view = page.requireView().findViewById(R.id.webView);
        // The page's WebView loads the file under uploads on the base address.
        assertEquals(System.getProperty("norsavex.base_url") + "uploads/poster_abstracts.pdf", shadowOf(view).getLastLoadedUrl());
        assertEquals("poster_abstracts.pdf", text(page, R.id.txt_fileName));

        // a new list replaces the pages already made
        ArrayList<Document> docs = new ArrayList<>();
        docs.add(doc("302", "Welcome Guide", "welcome_guide.pdf"));
        docs.add(doc("303", "Sponsor Deck", "sponsor_deck.ppt"));
        docs.add(doc("307", "Venue Map", "venue_map.pdf"));
        ((DocumentPagerAdapter) pager.getAdapter()).updateList(docs);
        layout(f.requireView());
        idle();
        // Current item 2 and the default of one offscreen page on each side leave pages 1 and 2,
        // so two fragments remain.
        assertEquals(2, f.getChildFragmentManager().getFragments().size());
        for (Fragment p : f.getChildFragmentManager().getFragments()) {
            String name = p.requireArguments().getString("file_name");
            // Each remaining page must show a file from the new list, so no page from the old list
            // survives.
            assertTrue(name, docs.stream().anyMatch(d -> d.getDoc_file().equals(name)));
        }
    }
}
