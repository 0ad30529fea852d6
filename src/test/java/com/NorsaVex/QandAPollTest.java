/*
 * Robolectric tests for the ask-question screen (246) and the poll results screen (247). The
 * question tests fill the message field and click send. They then read the question stored in
 * EventServer's "qa_questions" list and the toast. In the anonymous case they also check the
 * EventBus reload event counted by onReload and a frame on a WebSocket opened to the
 * norsavex.socket_url system property. The poll tests add a vote to "poll_votes", then check the
 * results list, the vote count and the Highcharts series. An unknown poll id must leave the
 * results empty.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.QAList.EventBusReloadQandAList;
import com.NorsaVex.Fragment.QandAModule.AskQuestionFragment;
import com.NorsaVex.Util.GlobalData;
import com.google.gson.JsonObject;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import stubserver.EventServer;

/** Ask a question (246) and the poll results (247). */
public class QandAPollTest extends AppTestBase {

    /**
     * Counts the EventBusReloadQandAList events received while this test object is registered. The
     * waitUntil lambda reads it.
     */
    private int reloads;

    @Subscribe
    public void onReload(EventBusReloadQandAList event) {
        reloads++;
    }

    @After
    public void unregister() {
        // Only one test registers, so the check keeps the other tests from unregistering an object
        // that was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * The moderator id passed here comes back as moderatorSpeakerId "7" in the stored question.
     */
    private AskQuestionFragment ask() {
        Bundle args = new Bundle();
        args.putString("is_closed_qa", "0");
        args.putString("Moderator_speaker_id", "7");
        return (AskQuestionFragment) open(246, args);
    }

    @Test
    public void anonymousQuestionIsPostedAndTheListReloads() {
        // Registered before the click, because an ordinary EventBus post only reaches the
        // subscribers that are registered when it is posted.
        EventBus.getDefault().register(this);
        // OkHttp calls onMessage on its own thread while the test thread calls contains, so the
        // list must tolerate access from both threads.
        List<String> frames = new CopyOnWriteArrayList<>();
        // The socket is opened before the question is sent, so the notification frame sent after
        // the post is not missed.
        WebSocket listener = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getProperty("norsavex.socket_url")).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(text);
                    }
                });
        AskQuestionFragment fragment = ask();
        ((EditText) fragment.requireView().findViewById(R.id.message_tv)).setText("When are the slides online?");
        ((CheckBox) fragment.requireView().findViewById(R.id.chk_anonymus)).setChecked(true);
        fragment.requireView().findViewById(R.id.btn_send).performClick();
        waitUntil("question stored", () -> EventServer.store().list("qa_questions").size() == 1);
        waitUntil("reload posted", () -> reloads == 1);
        JsonObject q = EventServer.store().list("qa_questions").get(0).getAsJsonObject();
        assertEquals("When are the slides online?", q.get("message").getAsString());
        assertEquals("", q.get("userId").getAsString());
        assertEquals("31", q.get("sessionId").getAsString());
        assertEquals("7", q.get("moderatorSpeakerId").getAsString());
        assertEquals("Your question has been posted", ShadowToast.getTextOfLatestToast());
        // The whole frame text is compared, so key order and spacing must match exactly, including
        // the session id "31".
        waitUntil("socket notified", () -> frames.contains("{\"event\":\"Greenroom\",\"type\":\"qa\",\"id\":\"31\"}"));
        // Code 1000 is the WebSocket normal-closure code.
        listener.close(1000, null);
    }

    @Test
    public void signedInQuestionCarriesTheUser() {
        AskQuestionFragment fragment = ask();
        ((EditText) fragment.requireView().findViewById(R.id.message_tv)).setText("Is lunch included?");
        fragment.requireView().findViewById(R.id.btn_send).performClick();
        waitUntil("question stored", () -> EventServer.store().list("qa_questions").size() == 1);
        assertEquals("11", EventServer.store().list("qa_questions").get(0).getAsJsonObject().get("userId").getAsString());
        // the app stays open on the question screen, opened from the drawer
        waitUntil("posted", () -> "Your question has been posted".equals(ShadowToast.getTextOfLatestToast()));
        // Posting neither finishes the activity nor moves to another screen. The very same
        // fragment instance stays current.
        assertFalse(activity.isFinishing());
        assertEquals(246, GlobalData.CURRENT_FRAG);
        assertSame(fragment, current());
    }

    @Test
    public void emptyQuestionIsRefusedAndOfflineIsTold() {
        AskQuestionFragment fragment = ask();
        // The field is still empty here, so the click must be refused with the validation toast.
        fragment.requireView().findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("Please Enter Message!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same fragment is reused with the network now off. The empty store afterwards shows
        // that nothing reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) fragment.requireView().findViewById(R.id.message_tv)).setText("Anyone there?");
        fragment.requireView().findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(activity.getString(R.string.noInernet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, EventServer.store().list("qa_questions").size());
    }

    @Test
    public void pollResultsAreLoadedListedAndCharted() {
        JsonObject vote = new JsonObject();
        vote.addProperty("pollId", "801");
        vote.addProperty("optionId", "3");
        vote.addProperty("userId", "16");
        // The vote is added before the screen opens. The expected "5 Votes" and the 2 on the third
        // chart point count it together with the votes already in the store.
        EventServer.store().list("poll_votes").add(vote);
        Fragment poll = open(247, null);
        RecyclerView rv = poll.requireView().findViewById(R.id.rv_pollResults);
        waitUntil("results", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("5 Votes", ((TextView) poll.requireView().findViewById(R.id.txt_pollscount)).getText().toString());
        HIOptions options = ((HIChartView) poll.requireView().findViewById(R.id.highchart)).getOptions();
        // Each chart point is a HashMap with "name" and "y". The cast is needed because getData
        // returns untyped entries.
        HashMap<?, ?> fair = (HashMap<?, ?>) options.getSeries().get(0).getData().get(2);
        assertEquals("Fair", fair.get("name"));
        assertEquals(2, fair.get("y"));
        assertFalse(options.getCredits().getEnabled());
    }

    @Test
    public void unknownPollShowsNoResults() {
        Bundle args = new Bundle();
        args.putString("poll_id", "999");
        Fragment poll = open(247, args);
        RecyclerView rv = poll.requireView().findViewById(R.id.rv_pollResults);
        // The expected end state (no adapter) is the same as before any load, so there is nothing
        // to wait for. The test idles for a fixed 500 ms to give a wrong load time to happen, then
        // checks that nothing changed.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) idle();
        assertNull(rv.getAdapter());
        // Series 0 exists but holds no points.
        assertTrue(((HIChartView) poll.requireView().findViewById(R.id.highchart)).getOptions().getSeries().get(0).getData().isEmpty());
    }
}
