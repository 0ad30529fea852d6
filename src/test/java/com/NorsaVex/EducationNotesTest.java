/*
 * Robolectric tests drive three screens against the stub EventServer: the continued education list
 * (234), the notes list (235) and the survey categories (236). Each test opens a screen through
 * AppTestBase's open(), waits on a condition with waitUntil(), and then checks rows, toasts or
 * dialogs. Helpers from DocumentsTest count adapter rows, read texts, test visibility and force
 * layout. Downloads are checked through the request count and last URI of Robolectric's shadow
 * DownloadManager. A test that clicks once therefore expects exactly one request, and a refusal
 * expects zero.
 */
package com.NorsaVex;

import static com.NorsaVex.DocumentsTest.count;
import static com.NorsaVex.DocumentsTest.layout;
import static com.NorsaVex.DocumentsTest.offline;
import static com.NorsaVex.DocumentsTest.shown;
import static com.NorsaVex.DocumentsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Fragment.ContinuedEducationModule.ContinuedEducationListFragment;
import com.NorsaVex.Fragment.SurveyModule.SurveyCategoryListFragment;
import com.NorsaVex.Fragment.View_Note_Fragment;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

/** Continued education, notes, survey categories. */
public class EducationNotesTest extends AppTestBase {

    /**
     * Gets the activity's download service. Robolectric's shadow records each enqueued request
     * instead of fetching anything.
     */
    DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Reads the URI of the newest enqueued request at index count minus one, so one request means
     * index 0. Call it only after a wait has seen the request counted.
     */
    String lastDownload() {
        DownloadManager dm = downloads();
        return shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString();
    }

    /**
     * Writes straight into the "NorsaVexSession" preferences. commit() stores the value
     * synchronously, so it is in place before the next statement opens a screen.
     */
    void prefs(String key, String value) {
        activity.getSharedPreferences("NorsaVexSession", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void educationListPointsAndCertificate() {
        // The stub's sessions give three rows and ": 5" points. The overall certificate link is
        // shown.
        Fragment f = open(234, null);
        assertTrue(f instanceof ContinuedEducationListFragment);
        waitUntil("sessions", () -> count(f, R.id.rv_continuedEducation) == 3);
        assertEquals(": 5", text(f, R.id.txt_points));
        assertTrue(shown(f, R.id.linear_generateCME));
        // Forces a layout pass, so findViewHolderForAdapterPosition returns a bound holder instead
        // of null.
        layout(f.requireView().findViewById(R.id.rv_continuedEducation));
        RecyclerView rv = f.requireView().findViewById(R.id.rv_continuedEducation);
        assertEquals("Research Panel", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_title)).getText().toString());

        // The overall certificate click queues one download, and its path ends with cme_1_11.pdf.
        f.requireView().findViewById(R.id.linear_generateCME).performClick();
        waitUntil("certificate", () -> shadowOf(downloads()).getRequestCount() == 1);
        assertTrue(lastDownload().endsWith("uploads/cme_1_11.pdf"));
    }

    @Test
    public void educationCertificateRefusedShowsTheMessage() {
        Fragment f = open(234, null);
        waitUntil("sessions", () -> count(f, R.id.rv_continuedEducation) == 3);
        // The user id is changed after the list has loaded, so only the certificate request goes
        // out as user "12". The stub refuses it with a message.
        new SessionManager(activity).setUserId("12");
        f.requireView().findViewById(R.id.linear_generateCME).performClick();
        // The progress dialog is also the latest dialog for a while, so the wait holds out for an
        // AlertDialog specifically.
        waitUntil("the refusal's dialog, not the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have not earned any points yet.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void educationSessionCertificateSurveyAndSession() {
        // Stored before open(), so the screen finds this value from its very start.
        prefs("education_multiple_session", "0");
        Fragment f = open(234, null);
        waitUntil("sessions", () -> count(f, R.id.rv_continuedEducation) == 3);
        RecyclerView rv = f.requireView().findViewById(R.id.rv_continuedEducation);
        layout(rv);
        // a session that earned no points offers no certificate
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_generate_CME).getVisibility());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_generate_CME).performClick();
        waitUntil("session certificate", () -> shadowOf(downloads()).getRequestCount() == 1);
        assertTrue(lastDownload().endsWith("uploads/cme_1_11_401.pdf"));

        // Row 1's answer-questions link stores category_id "602" in the session preferences but
        // leaves CURRENT_FRAG at 234.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_answer_questions).performClick();
        // the survey (77) and the session (13) belong to the rest of the program: the list stays current
        assertEquals(234, GlobalData.CURRENT_FRAG);
        assertEquals("602", activity.getSharedPreferences("NorsaVexSession", Context.MODE_PRIVATE).getString("category_id", ""));
        // Lays the list out again after the click, so row 2's holder is bound before it is used.
        layout(rv);
        // Clicking the whole of row 2 stores agenda id "403" through SessionManager. It pushes
        // nothing onto Fragment_Stack.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(234, GlobalData.CURRENT_FRAG);
        assertTrue(GlobalData.Fragment_Stack.isEmpty());
        assertEquals("403", new SessionManager(activity).getAgenda_Id());
    }

    @Test
    public void educationOfflineSaysSo() {
        // Cuts connectivity before the screen opens, so the screen shows only the noInernet toast.
        offline(activity);
        open(234, null);
        assertEquals(activity.getString(R.string.noInernet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notesListSearchAddAndPdf() {
        Fragment f = open(235, null);
        assertTrue(f instanceof View_Note_Fragment);
        // Two notes load; row 1 is titled "Research follow-up".
        waitUntil("notes", () -> count(f, R.id.rv_viewNote) == 2);
        assertTrue(shown(f, R.id.rv_viewNote));
        layout(f.requireView().findViewById(R.id.rv_viewNote));
        RecyclerView rv = f.requireView().findViewById(R.id.rv_viewNote);
        assertEquals("Research follow-up", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_noteTitle)).getText().toString());

        SearchView search = f.requireView().findViewById(R.id.search);
        // With submit set to false, only the query-change listener runs, and idle() lets its
        // filtering take effect. "carol" keeps one note, an unmatched query shows "No Data Found",
        // and an empty query brings both back.
        search.setQuery("carol", false);
        idle();
        assertEquals(1, count(f, R.id.rv_viewNote));
        search.setQuery("nothing like it", false);
        idle();
        assertEquals("No Data Found", text(f, R.id.txt_nodata));
        search.setQuery("", false);
        idle();
        assertEquals(2, count(f, R.id.rv_viewNote));

        // Granting storage first lets the download button go straight to the PDF request, without
        // a permission prompt.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.requireView().findViewById(R.id.btn_downloadNotes).performClick();
        waitUntil("notes pdf", () -> shadowOf(downloads()).getRequestCount() == 1);
        assertTrue(lastDownload().endsWith("uploads/notes_1_11.pdf"));

        // The add button leaves CURRENT_FRAG at 235 and Fragment_Stack empty.
        f.requireView().findViewById(R.id.btn_add).performClick();
        // adding a note (79) belongs to the rest of the program: the notes stay current
        assertEquals(235, GlobalData.CURRENT_FRAG);
        assertTrue(GlobalData.Fragment_Stack.isEmpty());
    }

    @Test
    public void notesOfflineCacheAndNoPdf() {
        Fragment f = open(235, null);
        waitUntil("notes", () -> count(f, R.id.rv_viewNote) == 2);
        // Two removals at index 0 empty the stub's two notes after they were shown, so the PDF
        // request finds none.
        EventServer.store().list("notes").remove(0);
        EventServer.store().list("notes").remove(0);
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.requireView().findViewById(R.id.btn_downloadNotes).performClick();
        // The answer comes asynchronously, so the test waits for the toast text before checking
        // that nothing downloaded.
        waitUntil("no notes toast", () -> "No Notes Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        // The stub now holds no notes and no request can go out, so the two rows on reopening come
        // from data kept from the first load.
        offline(activity);
        Fragment again = open(235, null);
        assertEquals(2, count(again, R.id.rv_viewNote));
    }

    // Storage refused for good: the refusal is taken, not asked again at once
    @Test
    public void notesPdfStorageRefusedAsksNoMore() {
        Fragment f = open(235, null);
        waitUntil("notes", () -> count(f, R.id.rv_viewNote) == 2);
        // Storage has not been granted here, so the click asks for WRITE_EXTERNAL_STORAGE.
        f.requireView().findViewById(R.id.btn_downloadNotes).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Feeds a denial back with the same request code. Afterwards the last request is still the
        // same object, so no second prompt was made, and no download was queued.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void surveyCategoriesListed() {
        Fragment f = open(236, null);
        assertTrue(f instanceof SurveyCategoryListFragment);
        // Three categories load; position 1 is "Research Panel Quiz".
        waitUntil("categories", () -> count(f, R.id.rv_surveyCategory) == 3);
        RecyclerView rv = f.requireView().findViewById(R.id.rv_surveyCategory);
        layout(rv);
        assertEquals("Research Panel Quiz", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tag_name)).getText().toString());
    }

    @Test
    public void surveyCategoriesFailureDialogCloses() {
        // User "99" is unknown to the stub, which answers with the failure message "Unknown user".
        new SessionManager(activity).setUserId("99");
        open(236, null);
        // The dialog must also be showing, so one already closed does not satisfy the wait.
        waitUntil("the failure's dialog, not the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unknown user", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the failure dialog once idle() has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
