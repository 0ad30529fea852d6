/*
 * Shows an event's presentations as an expandable list grouped by day, with header, footer and
 * sticky ad areas. onCreateView binds the views and fetches ads once, and onResume reloads the
 * presentations each time the tab returns. Both fetches read a SQLite cache, and when online they
 * post a Volley request. Each reply comes back through getVolleyRequestResponse, which branches on
 * the integer code passed with the request: 0 for presentations and 5 for ads. A successful reply
 * is written to the cache and then rendered by the same method the offline path uses, so cached
 * and fresh data take one route into the UI.
 */
package com.NorsaVex.Fragment.PresantationModule;

import app.common.util.helpers.SharedHelpers;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.NorsaVex.Adapter.PresantaionExpanListAdapter;
import com.NorsaVex.Bean.AdvertiesMentbottomView;
import com.NorsaVex.Bean.AdvertiesmentTopView;
import com.NorsaVex.Bean.Presantation;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Presantaion_TimeTab_Fragment extends Fragment implements VolleyInterface {

    /**
     * The fields below are shared between loadData, the response handler and the ad renderer;
     * loadData rebuilds the list and map fields on each call.
     */
    public ExpandableListView presentationListView;
    public SessionManager sessionManager;
    public SQLiteDatabaseHandler databaseHandler;
    public ArrayList<String> dateHeaders;
    public String fileType, images, mapTitle = "";
    /**
     * Scratch fields overwritten for every parsed item in loadData; after a load they hold only
     * the last item's values.
     */
    public String presentationId, heading, startTime, startDate, endTime, endDate;
    public ArrayList<Presantation> presentations;
    public HashMap<String, ArrayList<Presantation>> presentationsByDate;
    public PresantaionExpanListAdapter presentationAdapter;
    public TextView emptyMessageView;
    /**
     * Cache key used with event id and user id to store and look up this tab's presentation JSON
     * in SQLite.
     */
    public String presentationType = "PresantationTime";
    public RelativeLayout headerAdLayout, footerAdLayout;
    public ArrayList<AdvertiesmentTopView> topAdverViewArrayList;
    public ArrayList<AdvertiesMentbottomView> bottomAdverViewArrayList;
    public LinearLayout stickyAdLayout;

    /**
     * Online, this posts the ad request with code 5 and the ads are drawn when case 5 answers.
     * Offline, it re-renders the full response object that case 5 last cached.
     */
    private void getAdvertiesment() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(sessionManager.getEventId(), sessionManager.getMenuid()), 5, false, this);
        } else {
            // Only the first row is read, and a parse failure there is logged and leaves the ad
            // areas empty.
            Cursor cursor = SharedHelpers.queryAdvertisements(sessionManager, databaseHandler, sessionManager.getEventId());
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("adverties_Data")));
                        getAdvertiesment(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            cursor.close();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presantaion__timetab, container, false);

        sessionManager = new SessionManager(getActivity());
        databaseHandler = new SQLiteDatabaseHandler(getActivity());
        emptyMessageView = view.findViewById(R.id.presan_emptyView);
        headerAdLayout = view.findViewById(R.id.bannarHeaderLayout);
        footerAdLayout = view.findViewById(R.id.bannarFooterLayout);
        stickyAdLayout = view.findViewById(R.id.adsStickLayout);
        presentationListView = view.findViewById(R.id.presan_lvExp);
        topAdverViewArrayList = new ArrayList<>();
        bottomAdverViewArrayList = new ArrayList<>();
        // Ads load once per view creation, while presentations reload on every onResume.
        getAdvertiesment();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means the list is refreshed whenever the fragment becomes visible again,
        // not only when it is first created.
        getPresantationList();
    }

    /**
     * Online, the cached copy is shown first so the list is not blank while the request is in
     * flight, and the fresh reply then replaces it through case 0. Offline, only the cache is
     * used.
     */
    private void getPresantationList() {
        if (GlobalData.isNetworkAvailable(getActivity())) {

            Cursor cursor = databaseHandler.getPresantationList(sessionManager.getEventId(), presentationType, sessionManager.getUserId());
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("presan_Data")));
                        loadData(jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            cursor.close();
            // Code 0 routes the reply to the presentation branch of getVolleyRequestResponse.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.Presantation_By_Time, Param.getPresanByTimeType(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType()), 0, false, this);

        } else {
            Cursor cursor = databaseHandler.getPresantationList(sessionManager.getEventId(), presentationType, sessionManager.getUserId());
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("presan_Data")));
                        loadData(jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The empty message is set here only offline; online with no cache, loadData sets
                // it once the reply arrives with an empty array.
                presentationListView.setVisibility(View.GONE);
                emptyMessageView.setVisibility(View.VISIBLE);
                emptyMessageView.setText("No Presantation Found");

            }
            cursor.close();
        }
    }

    /**
     * Builds one group per array entry, in array order. Each entry's "date" (yyyy-MM-dd) becomes a
     * header such as weekday, comma, short month, day, comma, year, with no space after the first
     * comma. Its "data" items become that group's children. For example, entries with 3 and 2
     * items give two groups of 3 and 2.
     */
    private void loadData(JSONArray jsonArray) {
        try {
            dateHeaders = new ArrayList<>();
            presentationsByDate = new HashMap<>();
            String presantationTimeFormatedForm;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonPresantatoion = jsonArray.optJSONObject(i);
                // A fresh list per day keeps each map value separate; reusing one list would give
                // every header the same children.
                presentations = new ArrayList<>();

                // A bad date or a missing "data" array throws, and the outer catch abandons the
                // whole load, leaving the previous adapter on screen.
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonPresantatoion.optString("date"));
                presantationTimeFormatedForm = new SimpleDateFormat("EEEE,MMM dd,yyyy", Locale.US).format(date);
                JSONArray dayPresentations = jsonPresantatoion.optJSONArray("data");
                for (int j = 0; j < dayPresentations.length(); j++) {
                    JSONObject jsonSeriesTitle = dayPresentations.optJSONObject(j);
                    // getString throws on any missing key, so one incomplete item drops the entire
                    // load rather than just that item.
                    presentationId = jsonSeriesTitle.getString("Id");
                    heading = jsonSeriesTitle.getString("Heading");
                    startTime = jsonSeriesTitle.getString("Start_time");
                    startDate = jsonSeriesTitle.getString("Start_date");
                    endTime = jsonSeriesTitle.getString("End_time");
                    endDate = jsonSeriesTitle.getString("End_date");
                    fileType = jsonSeriesTitle.getString("presentation_file_type");
                    images = jsonSeriesTitle.getString("images");
                    mapTitle = jsonSeriesTitle.getString("map_Title");

                    presentations.add(new Presantation(presentationId, heading, startTime, startDate, endTime, endDate, fileType, images, mapTitle));

                }
                dateHeaders.add(presantationTimeFormatedForm);
                // get(i) returns the header just added because exactly one header is added per
                // iteration. Two entries that format to the same text would overwrite one map
                // value while the header list keeps both.
                presentationsByDate.put(dateHeaders.get(i), presentations);
            }

            // For an empty array the old adapter is not replaced; it is only hidden behind the
            // empty message.
            if (jsonArray.length() == 0) {

                presentationListView.setVisibility(View.GONE);
                emptyMessageView.setVisibility(View.VISIBLE);
                emptyMessageView.setText("No Presantation Found");
            } else {
                presentationAdapter = new PresantaionExpanListAdapter(getActivity(), dateHeaders, presentationsByDate);
                presentationListView.setAdapter(presentationAdapter);

                emptyMessageView.setVisibility(View.GONE);
                presentationListView.setVisibility(View.VISIBLE);

                // Keeps at most one group open by collapsing the previously expanded one. A new
                // listener is made on every load, so its memory starts over.
                presentationListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // Starts at -1, so the first expansion is compared against a position no group
                    // has.
                    public int lastExpandedGroup = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapse the previously expanded group
                        if (groupPosition != lastExpandedGroup) {
                            presentationListView.collapseGroup(lastExpandedGroup);
                        }
                        lastExpandedGroup = groupPosition;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse result) {
        // The case values match the codes passed to VolleyRequest: 0 for presentations, 5 for ads.
        switch (result.type) {

            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(result.output);
                    // optString yields an empty string when "success" is absent, so such a reply
                    // shows the server message instead of throwing.
                    if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                        JSONArray jsonArray = jsonObjectData.optJSONArray("presentaion");

                        // Update or insert keyed by event, type and user. Only the "presentaion"
                        // array is stored, which is the shape getPresantationList later parses
                        // offline.
                        if (databaseHandler.isPresantationList(sessionManager.getEventId(), presentationType, sessionManager.getUserId())) {
                            databaseHandler.UpdatePresantationList(sessionManager.getEventId(), presentationType, jsonArray.toString(), sessionManager.getUserId());
                        } else {
                            databaseHandler.insertPresantationList(sessionManager.getEventId(), presentationType, jsonArray.toString(), sessionManager.getUserId());
                        }

                        loadData(jsonArray);
                    } else {
                        ToastC.show(getActivity(), jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {

                    JSONObject jsonObject = new JSONObject(result.output);


                    // Only a successful ad reply is cached and shown; getString throws when the
                    // key is missing, skipping the cache write.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    // Delete followed by insert keeps a single cached ad row per event and menu.
                    // The whole response object is stored, so the offline path can hand it
                    // straight to getAdvertiesment(JSONObject).
                    if (databaseHandler.isAdvertiesMentExist(sessionManager.getEventId(), sessionManager.getMenuid())) {
                        databaseHandler.deleteAdvertiesMentData(sessionManager.getEventId(), sessionManager.getMenuid());
                        databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), jsonObject.toString());
                    } else {
                        databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), jsonObject.toString());
                    }
                    getAdvertiesment(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Parses "header" and "footer" ad lists and hands the footer list, the three layouts and a
     * flag to SessionManager.footerView. A missing key throws before footerView is called, so
     * nothing is drawn.
     */
    private void getAdvertiesment(JSONObject jsonObject) {

        try {
            JSONObject data = jsonObject.getJSONObject("data");

            JSONArray headerArray = data.getJSONArray("header");
            JSONArray footerArray = data.getJSONArray("footer");
            // The lists are recreated so ads from an earlier call do not accumulate.
            topAdverViewArrayList = new ArrayList<>();
            bottomAdverViewArrayList = new ArrayList<>();


            for (int i = 0; i < headerArray.length(); i++) {
                JSONObject headerobj = headerArray.getJSONObject(i);

                topAdverViewArrayList.add(new AdvertiesmentTopView(headerobj.getString("image"), headerobj.getString("url"), headerobj.getString("id")));
            }

            for (int i = 0; i < footerArray.length(); i++) {
                JSONObject footerobj = footerArray.getJSONObject(i);
                bottomAdverViewArrayList.add(new AdvertiesMentbottomView(footerobj.getString("image"), footerobj.getString("url"), footerobj.getString("id")));
            }
            // The mapping is inverted: "show_sticky" equal to "1" passes "0" to footerView, and
            // any other value passes "1".
            if (data.getString("show_sticky").equalsIgnoreCase("1")) {
                sessionManager.footerView(getContext(), "0", headerAdLayout, footerAdLayout, stickyAdLayout, bottomAdverViewArrayList, getActivity());
            } else {
                sessionManager.footerView(getContext(), "1", headerAdLayout, footerAdLayout, stickyAdLayout, bottomAdverViewArrayList, getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
