/*
 * onCreateView styles the header, draws a chart with no slices and asks the server for results. A
 * type 0 reply is cached as raw JSON in SQLite. loadData then flattens every data entry's messages
 * into option and vote pairs, shows them in a list with a vote total and redraws the chart from
 * them. The results list is shared by loadData, setafterDataFetchAdapter and setPieChart, and is
 * cleared at the start of each load. A type 2 reply refreshes the cache only and leaves the screen
 * as it is.
 */
package com.NorsaVex.Fragment.QandAModule;

import app.common.util.helpers.SharedHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.PollsDetailModuleResult_Adapter;
import com.NorsaVex.Bean.QAList.PollsDetail_Result;
import com.NorsaVex.Bean.UidCommonKeyClass;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.highsoft.highcharts.common.hichartsclasses.HICredits;
import com.highsoft.highcharts.common.hichartsclasses.HIExporting;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HITitle;
import com.highsoft.highcharts.common.hichartsclasses.HIVariablepie;
import com.highsoft.highcharts.core.HIChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows poll results as a variable pie chart under a header drawn in the top bar colours. The
 * results ("poll_id", else the event's latest poll) come from the server.
 */
public class PollsDetailModule_Fragment extends Fragment implements VolleyInterface {

    public SessionManager sessionManager;
    public SQLiteDatabaseHandler dbHandler;
    public UidCommonKeyClass uidCommonKey;
    public Bundle arguments;

    public HIChartView chartView;
    public LinearLayout headerLayout;
    public TextView livePollText, pollsCountText;
    public ImageView usersImage;

    public ArrayList<PollsDetail_Result> results;
    public PollsDetailModuleResult_Adapter resultAdapter;
    /**
     * With these values as set, every cache call uses the same key parts, so each event, user and
     * event type combination holds one cached reply for this screen.
     */
    public String cacheId = "", moduleName = "PollsDetailModule";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        View rootView = inflater.inflate(R.layout.fragment_polls_detail_module__fragment, container, false);
        initView(rootView);
        // Must run before setHeaderTop and setPieChart, which read the sessionManager and results
        // created there.
        varibleInitialize();

        setHeaderTop();
        // results is still empty here, so this first chart has no slices; setafterDataFetchAdapter
        // redraws it once data arrives.
        setPieChart();
        getPollResult();


        return rootView;
    }

    private void getPollResult() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // With no arguments or no poll_id key, an empty poll id is sent.
            String pollId = arguments == null ? "" : arguments.getString("poll_id", "");
            // Request type 0 routes the reply to case 0 of getVolleyRequestResponse.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getPollResult,
                    Param.getPollResult(sessionManager.getEventId(), sessionManager.getUserId(), pollId), 0, false, this);
        } else {
            ToastC.show(getActivity(), getResources().getString(R.string.noInernet));
        }
    }

    private void initView(View rootView) {

        chartView = rootView.findViewById(R.id.highchart);
        headerLayout = rootView.findViewById(R.id.linear_main_top_header);
        livePollText = rootView.findViewById(R.id.txt_livepoll);
        pollsCountText = rootView.findViewById(R.id.txt_pollscount);
        usersImage = rootView.findViewById(R.id.img_users_polls);
    }


    private void setHeaderTop() {

        // getTopBackColor must hold a string Color.parseColor accepts, or this throws
        // IllegalArgumentException before the chart is set up.
        headerLayout.setBackgroundColor(Color.parseColor(sessionManager.getTopBackColor()));
        SharedHelpers.applyTopTextToText(sessionManager, livePollText);
        SharedHelpers.applyTopTextToText(sessionManager, pollsCountText);
        SharedHelpers.applyTopTextColorFilter(sessionManager, usersImage);

    }

    private void setPieChart() {


        // The variable-pie series needs its Highcharts module, which the chart view loads from
        // plugins.
        chartView.plugins = new ArrayList<>(Arrays.asList("variable-pie"));


        HIVariablepie variablepie = new HIVariablepie();
        // minPointSize is the radius in pixels given to a slice whose z sits at zMin (50 here).
        // Larger z values widen the radius up to full size, and innerSize 0% draws a solid pie
        // rather than a ring.
        variablepie.setMinPointSize(10);
        variablepie.setInnerSize("0%");
        variablepie.setZMin(50);

        // y sets a slice's angle and z sets its radius: both are the option's votes.
        ArrayList<HashMap<String, Object>> slices = new ArrayList<>();
        for (PollsDetail_Result result : results) {
            // For option A with 30 votes and B with 10, A spans 270 degrees of the circle and B
            // 90.
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", result.option);
            map.put("y", result.votes);
            map.put("z", result.votes);
            slices.add(map);
        }

        HIOptions options = new HIOptions();


        variablepie.setData(slices);

        options.setSeries(new ArrayList<>(Arrays.asList(variablepie)));
        chartView.setOptions(options);


        // An empty title, disabled credits and disabled exporting remove the chart's default
        // heading, credit link and export menu.
        HITitle title = new HITitle();
        title.setText("");

        options.setTitle(title);

        HICredits credits = new HICredits();
        credits.setHref("");

        options.setCredits(credits);
        options.getCredits().setEnabled(false);

        HIExporting exporting = new HIExporting();
        exporting.setEnabled(false);

        options.setExporting(exporting);


    }

    private void varibleInitialize() {

        Settings.Secure.getString(
                getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Created here, before any request, so setPieChart and results.clear() in the reply
        // handlers never meet a null list.
        results = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        sessionManager.getMultiLangString();
        dbHandler = new SQLiteDatabaseHandler(getActivity());
        arguments = getArguments();
        if (GlobalData.checkForUIDVersion()) {
            uidCommonKey = sessionManager.getUidCommonKey();
            boolean isModeratorRole = uidCommonKey.getIsQaModeratorUser().equalsIgnoreCase("1");
        } else {
            boolean isModeratorRole = sessionManager.isModerater().equalsIgnoreCase("1") && sessionManager.getRole_id().contains("7");
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {

        switch (response.type) {

            case 0:

                try {
                    JSONObject jsonObject = new JSONObject(response.output);

                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                        // Cleared before caching; loadData clears again, so old options never mix
                        // with the new reply.
                        results.clear();

                        // Delete then insert when a row exists, insert otherwise; either way the
                        // newest reply is written, and an older one under the same key is removed
                        // first.
                        if (dbHandler.isAttdeeSpeaker_DetailExist(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), cacheId, moduleName)) {
                            dbHandler.deleteAttdeeSpeaker_DetailData(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), cacheId, moduleName);
                            dbHandler.insertAttdeeSpeaker_Detail(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), jsonObject.toString(), cacheId, moduleName);
                        } else {

                            dbHandler.insertAttdeeSpeaker_Detail(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), jsonObject.toString(), cacheId, moduleName);
                        }

                        // false because the reply was just cached above; true would write it a
                        // second time.
                        loadData(jsonObject, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:

                try {
                    JSONObject jsonObject = new JSONObject(response.output);

                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 2:

                try {
                    JSONObject jsonObject = new JSONObject(response.output);

                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                        // Caches the reply exactly as case 0 does but never calls loadData, so the
                        // list and chart keep showing the previous results. The adapter holds its
                        // own copy, so clearing results here does not empty the list.
                        results.clear();

                        if (dbHandler.isAttdeeSpeaker_DetailExist(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), cacheId, moduleName)) {
                            dbHandler.deleteAttdeeSpeaker_DetailData(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), cacheId, moduleName);
                            dbHandler.insertAttdeeSpeaker_Detail(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), jsonObject.toString(), cacheId, moduleName);
                        } else {

                            dbHandler.insertAttdeeSpeaker_Detail(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), jsonObject.toString(), cacheId, moduleName);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }


    }

    public void loadData(JSONObject jsonObject, boolean isloadmore) {

        try {
            results.clear();

            // Only a true isloadmore caches here, using the same delete-then-insert step as the
            // reply handler.
            if (isloadmore) {
                if (dbHandler.isAttdeeSpeaker_DetailExist(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), cacheId, moduleName)) {
                    dbHandler.deleteAttdeeSpeaker_DetailData(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), cacheId, moduleName);
                    dbHandler.insertAttdeeSpeaker_Detail(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), jsonObject.toString(), cacheId, moduleName);
                } else {

                    dbHandler.insertAttdeeSpeaker_Detail(sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getEventType(), jsonObject.toString(), cacheId, moduleName);
                }

            }

            // Expected shape:
            // {"data":[{"messages":[{"option":"Yes","votes":3},{"option":"No"}]}]}. That yields
            // Yes with 3 votes and No with 0, since optInt falls back to 0 for a missing or
            // non-numeric votes value.
            JSONArray pollResultdata = jsonObject.getJSONArray("data");

            for (int i = 0; i < pollResultdata.length(); i++) {

                JSONObject object = pollResultdata.getJSONObject(i);

                JSONArray polls_messages = object.getJSONArray("messages");

                for (int j = 0; j < polls_messages.length(); j++) {

                    JSONObject message = polls_messages.getJSONObject(j);
                    // A missing option throws, and the outer catch ends the whole load, so later
                    // entries are not read.
                    results.add(new PollsDetail_Result(message.getString("option"), message.optInt("votes")));
                }

                // Runs after each data entry rather than once at the end. With two entries the
                // list and chart are built twice, the second time from both entries' options,
                // since results is not cleared between entries.
                if (results.size() != 0) {

                    setafterDataFetchAdapter(results);
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void setafterDataFetchAdapter(ArrayList<PollsDetail_Result> results) {


        // The adapter gets its own copy, so a later results.clear() leaves the displayed rows
        // intact.
        ArrayList<PollsDetail_Result> resultsCopy = new ArrayList<>();

        resultsCopy.addAll(results);

        resultAdapter = new PollsDetailModuleResult_Adapter(resultsCopy, getActivity(), this, sessionManager);

        RecyclerView resultList = getView().findViewById(R.id.rv_pollResults);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultList.setAdapter(resultAdapter);

        // The total is the sum of all options' votes, so 3 and 0 show "3 Votes"; the suffix is
        // fixed English text, not a language string.
        int total = 0;
        for (PollsDetail_Result result : resultsCopy) {
            total += result.votes;
        }
        pollsCountText.setText(total + " Votes");
        // Redraws the chart from results, which at this point holds the same options as the copy.
        setPieChart();
    }


    public BroadcastReceiver updateData = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };


}
