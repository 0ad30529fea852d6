/*
 * Shows a searchable list of meeting rooms framed by header and footer ad banners. onCreateView
 * binds the views, decides between the content and the login-required layout, and requests ads;
 * onResume requests the room list. Both network replies return through getVolleyRequestResponse,
 * told apart by request type 0 for the list and 1 for ads. Ad replies are cached in SQLite per
 * event and menu, and offline the cached JSON is fed to the same parser. Every field these
 * callbacks use is set in onCreateView, so it must run before any reply arrives.
 */
package com.NorsaVex.Fragment.MeetingRoomModule;

import app.common.util.helpers.SharedHelpers;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.MeetingRoomListAdapter;
import com.NorsaVex.Bean.AdvertiesMentbottomView;
import com.NorsaVex.Bean.AdvertiesmentTopView;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.MainActivity;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the callback for both of its own requests.
 */
public class MeetingRoomModuleListFragment extends Fragment implements VolleyInterface{

    public SearchView searchView;
    public RecyclerView recyclerView;
    public SessionManager sessionManager;
    /**
     * Rebuilt from scratch by each ad parse and handed to sessionManager for the header banners.
     */
    public ArrayList<AdvertiesmentTopView> topAdverViewArrayList;
    public ArrayList<AdvertiesMentbottomView> bottomAdverViewArrayList;
    public SQLiteDatabaseHandler databaseHandler;
    /**
     * Passed with adContainer to sessionManager so the banner helpers can place ads around the
     * content.
     */
    public RelativeLayout contentLayout,stickyLayout;
    public RelativeLayout loginRequiredLayout;
    public DefaultLanguage.DefaultLang defaultLang;
    public LinearLayout adContainer;
    public TextView messageTextView;


    public MeetingRoomModuleListFragment() {
        // Required empty public constructor
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {

        // Type 0 is the tag given to the room-list request in getDataList.
        if (volleyRequestResponse.type == 0) {

                try{

                    JSONObject mainObject = new JSONObject(volleyRequestResponse.output);
                    if(mainObject.getString("success").equalsIgnoreCase("true")){
                        // The adapter also listens to the search box, so typed queries reach it;
                        // each resume builds a new adapter that replaces the last one.
                        MeetingRoomListAdapter roomAdapter = new MeetingRoomListAdapter(mainObject.getJSONArray("data"));
                        recyclerView.setAdapter(roomAdapter);
                        searchView.setOnQueryTextListener(roomAdapter);
                        // An empty "data" array gives a count of 0, which shows the no-data
                        // message; one or more rooms hide it.
                        messageTextView.setVisibility(roomAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }else{

                        // On failure the list keeps whatever adapter it had, and only the server's
                        // message is shown.
                        Toast.makeText(getActivity(), mainObject.getString("message") , Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    // Malformed JSON or a missing key ends here silently, leaving the screen as it
                    // was.
                    e.printStackTrace();

                }

        }else if(volleyRequestResponse.type == 1){
            try{

                JSONObject mainObject = new JSONObject(volleyRequestResponse.output);

                // Only a successful advertisement response is cached
                if (mainObject.getString("success").equalsIgnoreCase("true")) {

                // Deleting before inserting replaces the earlier cached copy for this event and
                // menu instead of adding a second row.
                if (databaseHandler.isAdvertiesMentExist(sessionManager.getEventId(),sessionManager.getMenuid())) {
                    databaseHandler.deleteAdvertiesMentData(sessionManager.getEventId(), sessionManager.getMenuid());
                    databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), mainObject.toString());

                }else{
                    databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), mainObject.toString());
                }
                }

                // Parsing runs whatever "success" says; a reply without the expected "data" keys
                // fails inside the parser and shows no banners.
                getAdvertiesment(mainObject);



            }catch (Exception e){
                e.printStackTrace();
            }


        }


    }

    /**
     * Shared by the online and cached paths; it needs data.header and data.footer arrays whose
     * items carry image, url and id, plus data.show_sticky.
     */
    private void getAdvertiesment(JSONObject mainObject) {
        try {

            JSONObject dataJsonObj = mainObject.getJSONObject("data");

            JSONArray headerJsonArr = dataJsonObj.getJSONArray("header");
            JSONArray footerJsonArr = dataJsonObj.getJSONArray("footer");


            // Fresh lists mean a second parse replaces the banners rather than appending to the
            // first set.
            topAdverViewArrayList = new ArrayList<>();
            bottomAdverViewArrayList = new ArrayList<>();

            for (int i = 0; i < headerJsonArr.length(); i++) {

                JSONObject jsonObject = headerJsonArr.getJSONObject(i);

                AdvertiesmentTopView advertiesmentTopView = new AdvertiesmentTopView(jsonObject.getString("image"), jsonObject.getString("url"), jsonObject.getString("id"));

                topAdverViewArrayList.add(advertiesmentTopView);

            }

            for (int j = 0; j < footerJsonArr.length(); j++) {

                JSONObject footerObject = footerJsonArr.getJSONObject(j);
                AdvertiesMentbottomView advertiesMentbottomView = new AdvertiesMentbottomView(footerObject.getString("image"), footerObject.getString("url"), footerObject.getString("id"));

                bottomAdverViewArrayList.add(advertiesMentbottomView);

            }

            // The flags are opposite: show_sticky "1" passes "0", any other value passes "1".
            if(dataJsonObj.getString("show_sticky").equalsIgnoreCase("1")){

                // Footer and header always get the same flag, footer first.
                sessionManager.footerView(getContext(),"0",stickyLayout,contentLayout,adContainer,bottomAdverViewArrayList,getActivity());
                sessionManager.HeaderView(getContext(),"0",stickyLayout,contentLayout,adContainer,topAdverViewArrayList,getActivity());
            }else{
                sessionManager.footerView(getContext(),"1",stickyLayout,contentLayout,adContainer,bottomAdverViewArrayList,getActivity());
                sessionManager.HeaderView(getContext(),"1",stickyLayout,contentLayout,adContainer,topAdverViewArrayList,getActivity());
            }





        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Chooses the network when available, otherwise falls back to the cached ad JSON.
     */
    private void getAdvertiesment(){

        if(GlobalData.isNetworkAvailable(getActivity())){

            // Tagged type 1 so the reply is routed to the caching and parsing branch.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(sessionManager.getEventId(),sessionManager.getMenuid()), 1, false, this);

        }else{


            // Only the first row of the result is read, taken from its adties_Data column as
            // stored by insertAdvertiesmentData.
            Cursor cursor = SharedHelpers.queryAdvertisements(sessionManager, databaseHandler, sessionManager.getEventId());

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    try {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor
                                .getColumnIndex("adverties_Data")));
                        getAdvertiesment(jsonObject);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            // Closed on every offline path, whether or not a row was found.
            cursor.close();
        }
    }

    private void getDataList(){

        if(GlobalData.isNetworkAvailable(getActivity())){

            // Sends the event and user ids; the reply comes back as type 0.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMeetingRoomList, Param.getConitnuedEducationList(sessionManager.getEventId(),sessionManager.getUserId()), 0, true, this);

        }else {

            // The room list is never cached, so offline the user only gets a toast.
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_meeting_room_module_list, container, false);

        // The casts below require the host activity to be MainActivity.
        getActivity().setTitle("");

        ((MainActivity) getActivity()).setDrawerState(false);
        sessionManager = new SessionManager(getActivity());
        defaultLang = sessionManager.getMultiLangString();
        databaseHandler = new SQLiteDatabaseHandler(getActivity());
        searchView = view.findViewById(R.id.searchViewUp);
        ((MainActivity)getActivity()).hideSearchViewUnderline(searchView);
        messageTextView = view.findViewById(R.id.noListData);

        contentLayout = view.findViewById(R.id.relLayout);
        loginRequiredLayout = view.findViewById(R.id.loginRequired);
        stickyLayout = view.findViewById(R.id.stickyLayout);
        adContainer = view.findViewById(R.id.adContainer);
        recyclerView=view.findViewById(R.id.rv_meetingList);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // Empty lists keep the fields non-null before any ad reply is parsed.
        topAdverViewArrayList = new ArrayList<>();
        bottomAdverViewArrayList = new ArrayList<>();

        searchView.setQueryHint(defaultLang.get7Search().toUpperCase());


        // Logged in shows content; logged out shows the login-required layout only when force
        // login is "1", otherwise content. Both requests are still made either way.
        if(sessionManager.isLogin()){
            loginRequiredLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }else{

            if(sessionManager.getIsForceLogin().equalsIgnoreCase("1")){
                loginRequiredLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }else{


                loginRequiredLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }


        // Ads load once per view creation, while the list reloads on every resume.
        getAdvertiesment();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the views and sessionManager used here already exist.
        getDataList();
    }
}
