/*
 * Robolectric tests cover the gamification leaderboard and surveys, the map list, and a map's
 * pins, all fed by the stub EventServer. Tests shape the server's answer by editing the stub store
 * before a screen opens. loaded() waits until a list holds the expected rows and its first row is
 * laid out. Rows are then read through the layout manager. On the map detail, clicking pins moves
 * the camera text and redraws the route from the previously chosen marker, which the fragment
 * exposes through getters.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Gamification.GamificationLeaderBord_Adapter;
import com.NorsaVex.Bean.Gamification.GamificationLeaderBoardList;
import com.NorsaVex.Fragment.MapModule.Map_Detail_Fragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

/** Gamification leaderboard (242) and surveys (243), the map list (244) and one map's pins (245). */
public class GamificationMapTest extends AppTestBase {

    /**
     * Waits for three things: an adapter exists, it holds exactly n items, and position 0 has a
     * laid-out view. Callers can then read the first row without a null. Later positions may still
     * be missing.
     */
    private RecyclerView loaded(Fragment f, int id, int n) {
        RecyclerView rv = f.requireView().findViewById(id);
        waitUntil(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.getLayoutManager().findViewByPosition(0) != null);
        return rv;
    }

    /**
     * Reads the text of a TextView found by id under any given view, such as a row or a holder's
     * item view.
     */
    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardShowsTheTopFiveInTheirRankCards() {
        // Recorded in the store before the leaderboard opens, so the screen's first answer already
        // includes this filled survey for user "14".
        JsonObject filled = new JsonObject();
        filled.addProperty("surveyId", "603");
        filled.addProperty("userId", "14");
        EventServer.store().list("gamification_survey_filled").add(filled);
        RecyclerView rv = loaded(open(242, null), R.id.rv_gamification, 5);
        View first = rv.getLayoutManager().findViewByPosition(0);
        // Each row holds a card for every rank, and only the one matching its position is visible.
        // Row 0 shows the first-rank card and hides the second-rank card.
        assertEquals(View.VISIBLE, first.findViewById(R.id.cardView_firstRank).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.cardView_secondRank).getVisibility());
        assertEquals("Bob Brown", text(first, R.id.txt_name));
        assertEquals("Brown Logistics", text(first, R.id.txt_companyName));
        assertEquals("135", text(first, R.id.txt_points));
        // Position 2 shows its data in the third-rank card's own views, txt_thirdname and
        // txt_thirdpoints.
        View third = rv.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.cardView_thirdRank).getVisibility());
        assertEquals("Dan Diaz", text(third, R.id.txt_thirdname));
        assertEquals("80", text(third, R.id.txt_thirdpoints));
    }

    @Test
    public void aRecycledRankCardShowsTheCompanyAndTitleOfItsNewRow() {
        RecyclerView rv = loaded(open(242, null), R.id.rv_gamification, 5);
        GamificationLeaderBord_Adapter adapter = (GamificationLeaderBord_Adapter) rv.getAdapter();
        // The holder bound at position 0 is rebound for every position, as a recycled holder would
        // be. The arrays give each rank's own company and title ids, by position 0 to 4.
        GamificationLeaderBord_Adapter.ViewHolder holder = (GamificationLeaderBord_Adapter.ViewHolder) rv.findViewHolderForAdapterPosition(0);
        int[] companies = {R.id.txt_companyName, R.id.txt_secondcompanyName, R.id.txt_thirdcompanyName, R.id.txt_fourthcompanyName, R.id.txt_firfthcompanyName};
        int[] titles = {R.id.txt_title, R.id.txt_secondtitle, R.id.txt_thirdtitle, R.id.txt_fourthtitle, R.id.txt_firfthtitle};
        for (int i = 0; i < 5; i++) {
            // one holder binds a row of each rank with a blank company and title, then one with both
            GamificationLeaderBoardList row = adapter.getGamificationLeaderBoardLists().get(i);
            // A blank company must hide the company view. Rebinding with values must show it again
            // with the new text, so a recycled card never keeps the GONE state.
            row.company_name = "";
            row.title = "";
            adapter.onBindViewHolder(holder, i);
            assertEquals(View.GONE, holder.itemView.findViewById(companies[i]).getVisibility());
            row.company_name = "Company " + i;
            row.title = "Title " + i;
            adapter.onBindViewHolder(holder, i);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(companies[i]).getVisibility());
            assertEquals("Company " + i, text(holder.itemView, companies[i]));
            assertEquals(View.VISIBLE, holder.itemView.findViewById(titles[i]).getVisibility());
            assertEquals("Title " + i, text(holder.itemView, titles[i]));
        }
    }

    @Test
    public void gamificationSurveysShowPointsAndTheFilledTick() {
        // Three surveys load. Row 0 has 20 points and a visible tick; row 1's tick is INVISIBLE,
        // which keeps its space.
        RecyclerView rv = loaded(open(243, null), R.id.rv_gamification, 3);
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("Opening session feedback", text(first, R.id.txt_name));
        assertEquals("20", text(first, R.id.txt_point));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_greenTick).getVisibility());
        // loaded() waits only for position 0, so row 1 may not be laid out yet.
        waitUntil("second row", () -> rv.getLayoutManager().findViewByPosition(1) != null);
        assertEquals(View.INVISIBLE, rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.img_greenTick).getVisibility());
    }

    @Test
    public void mapListOpensAMapWhosePinsMoveTheCameraAndDrawTheRoute() {
        RecyclerView rv = loaded(open(244, null), R.id.rv_mapList, 2);
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("Conference Centre", text(first, R.id.user_name));
        assertEquals("Main venue and halls", text(first, R.id.user_desc));
        // The first map's profile text shows "C", the first letter of "Conference Centre".
        assertEquals("C", text(first, R.id.txt_profileName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_profileName).getVisibility());

        // Clicking the row opens Map_Detail_Fragment once idle() has run. The camera text starts
        // at the map's own point, shown with five decimals.
        first.performClick();
        idle();
        assertTrue(current() instanceof Map_Detail_Fragment);
        Map_Detail_Fragment map = (Map_Detail_Fragment) current();
        assertEquals("Camera: 52.52000, 13.40500", text(map.requireView(), R.id.txt_mapCamera));
        ListView pins = map.requireView().findViewById(R.id.list_mapPins);
        waitUntil("pins", () -> pins.getChildCount() == 3);
        assertEquals("Hall B", text(pins.getChildAt(1), R.id.pin_name));

        // Choosing Hall B moves the camera to 52.52300, 13.41000 and stores its latitude as the
        // string "52.52300". The route starts at the map's point, 52.52, and is about 0.475 km
        // long, within 0.01.
        pins.getChildAt(1).findViewById(R.id.pin_name).performClick();
        assertEquals("Camera: 52.52300, 13.41000", text(map.requireView(), R.id.txt_mapCamera));
        assertEquals("52.52300", map.getMarkerLatitute());
        assertEquals(52.52, map.getRouteStart()[0], 1e-9);
        assertEquals(0.475, map.getRouteDistanceKm(), 0.01);

        // The route now runs from Hall B (52.523) to pin 0 (52.521), and its text rounds the
        // distance to two decimals: "0.35 km".
        pins.getChildAt(0).findViewById(R.id.pin_name).performClick();
        // the route now starts at the marker chosen before (Hall B)
        assertEquals(52.523, map.getRouteStart()[0], 1e-9);
        assertEquals(52.521, map.getRouteEnd()[0], 1e-9);
        assertEquals("Route: 52.52300, 13.41000 to 52.52100, 13.40600 (0.35 km)", text(map.requireView(), R.id.txt_mapRoute));
    }

    @Test
    public void listsStayEmptyOfflineOrWithoutData() {
        // Three removals empty the stub's three gamification surveys, so the screen shows
        // txt_gamificationNoData.
        EventServer.store().list("gamification_surveys").remove(0);
        EventServer.store().list("gamification_surveys").remove(0);
        EventServer.store().list("gamification_surveys").remove(0);
        Fragment surveys = open(243, null);
        waitUntil("empty text", () -> surveys.requireView().findViewById(R.id.txt_gamificationNoData).getVisibility() == View.VISIBLE);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the maps screen show the noInernet toast, and no adapter is
        // ever set on its list.
        shadowOf(cm).setActiveNetworkInfo(null);
        Fragment maps = open(244, null);
        assertEquals(activity.getString(R.string.noInernet), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((RecyclerView) maps.requireView().findViewById(R.id.rv_mapList)).getAdapter());
    }
}
