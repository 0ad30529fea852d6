/*
 * Shows a paged, searchable attendee list for the session's event and lets the user pick attendees
 * for a new group, who are also shown in a horizontal strip. Every fetch posts to the same
 * attendance-list endpoint and is told apart on return by a type number: 0 and 4 clear and refill
 * the list (plain first page, keyword first page), while 1 and 5 append the next plain or keyword
 * page. Each reply goes through loadAttendeeData, which builds Attendance rows and re-marks those
 * already picked, and then set_recycler, which rebuilds the adapter and sets up paging according
 * to listState. The attendees and selectedAttendees lists are shared by both adapters, the tap
 * callbacks and the EventBus handler, which keep each row's selected flag in step with the picks.
 * The create-group icon hands the picks on through MainActivity, and events received while resumed
 * update or replace them.
 */
package com.NorsaVex.Fragment.PrivateMessage;

import app.common.util.helpers.SharedHelpers;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.PrivateMessage.AdapterAttendeeListGroupMsg;
import com.NorsaVex.Adapter.PrivateMessage.AttendeeListAdapter;
import com.NorsaVex.Adapter.RecyclerViewClickListener;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.Bean.PrivateMessage.EventBusReloadGroupData;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.EndlessScrollListener;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.WrapContentLinearLayoutManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to both adapters and to every Volley request, so every reply and every tap on a
 * row or a chip comes back into this one instance.
 */
public class GroupMessage_Fragment extends Fragment implements VolleyInterface, RecyclerViewClickListener {

    /**
     * Set true just before a next-page request is sent; set_recycler then skips the empty-list
     * message, calls setLoaded on the rebuilt adapter and sets it back to false.
     */
    public boolean loading;

    /**
     * Created in onCreateView on the main thread; both paging paths post their 2000 ms delayed
     * page requests through it.
     */
    public Handler handler;

    public ProgressBar progressBar;

    public AdapterAttendeeListGroupMsg attendeeAdapter;

    public RecyclerView selectedRecycler;

    public RelativeLayout selectedContactsLayout;

    public TextView attendeeLabel;

    public ImageView createGroupImage;

    /**
     * Rows on screen: type 0 and 4 replies clear it and type 1 and 5 replies append to it, and
     * each row's selected flag should match whether its id is among the picks.
     */
    public ArrayList<Attendance> attendees;

    public RecyclerView attendeeRecycler;

    /**
     * Picks shown in the strip; selectedAdapter holds this same list object, so it is changed in
     * place, or the adapter is repointed as the EventBus handler does.
     */
    public ArrayList<Attendance> selectedAttendees;

    public WrapContentLinearLayoutManager layoutManager;

    public NestedScrollView scrollView;

    public SessionManager session;

    /**
     * Scratch values overwritten for each parsed entry in loadAttendeeData, so after a load they
     * hold the last entry of that reply.
     */
    public String attendeeId, firstName, lastName, fullName, companyName, title, email, logo;

    public TextView headerText, emptyMessage,createGroupText;

    public SearchView searchView;

    public AttendeeListAdapter selectedAdapter;

    /**
     * Search text sent with every request, plain page loads included; set to an empty string when
     * the query is cleared.
     */
    public String keyword = "";

    /**
     * "0" while paging the plain list and "1" after a keyword reply; set_recycler picks its paging
     * mechanism from this value.
     */
    public String listState = "0";

    /**
     * Plain-list page, starting at 1; the load-more callback advances it before comparing it with
     * totalPages.
     */
    public int page = 1;

    /**
     * Keyword-search page, starting at 1; the scroll listener advances it before comparing it with
     * keywordTotalPages.
     */
    public int keywordPage = 1;

    /**
     * Read from "list_total_pages" in a type 0 reply only.
     */
    public int totalPages;

    /**
     * Read from "list_total_pages" in a type 4 reply only.
     */
    public int keywordTotalPages;


    /**
     * Binds views, prepares the picks strip, styles the create-group label, and wires the icon and
     * the search box before starting the first load. attendeeAdapter is only created once a reply
     * arrives, so it stays null until then.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_group_message, container, false);

        attendeeRecycler = view.findViewById(R.id.rv_viewGroupAttendee);

        selectedRecycler = view.findViewById(R.id.rvSelectedAttendee);

        // Takes the list out of nested scrolling; keyword paging listens for scroll changes on
        // scrollView, not on this list.
        attendeeRecycler.setNestedScrollingEnabled(false);

        attendeeLabel = view.findViewById(R.id.textViewAttendee);

        selectedContactsLayout = view.findViewById(R.id.rlSelectedContacts);

        createGroupImage = view.findViewById(R.id.img_Create_Group);

        createGroupText =view.findViewById(R.id.tv_Create_Group);

        emptyMessage = view.findViewById(R.id.et_emptyMessage);

        headerText = view.findViewById(R.id.textViewMsgLabel);

        scrollView = view.findViewById(R.id.scrollView);

        searchView = view.findViewById(R.id.searchView);

        ((MainActivity)getActivity()).hideSearchViewUnderline(searchView);



        session = new SessionManager(getActivity());

        attendees = new ArrayList<>();

        layoutManager = new WrapContentLinearLayoutManager(getActivity());

        attendeeRecycler.setLayoutManager(layoutManager);



        progressBar = view.findViewById(R.id.progressBar);

        handler = new Handler();



        SQLiteDatabaseHandler sqLiteDatabaseHandler = new SQLiteDatabaseHandler(getActivity());

        selectedAttendees = new ArrayList<>();

        // The strip adapter gets the very list that selectedAttendees refers to, so in-place
        // changes appear after notifyDataSetChanged.
        selectedAdapter = new AttendeeListAdapter(this,selectedAttendees, getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        selectedRecycler.setLayoutManager(linearLayoutManager);

        selectedRecycler.setAdapter(selectedAdapter);



        //**Drawables**//

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);

        //function color back
        if(session.getFundrising_status().equalsIgnoreCase("1")){
            // A fundraising status of "1", compared ignoring case, selects the fundraising colours
            // for the oval and the label text; any other value selects the standard ones.
            SharedHelpers.applyFunTopBackColor(session,gradientDrawable);
            SharedHelpers.applyFunTopTextToText(session,createGroupText);
        }else {
            SharedHelpers.applyTopBackColor(session,gradientDrawable);
            SharedHelpers.applyTopTextToText(session,createGroupText);
        }
        // The oval drawable becomes the label's background, so the label is drawn as a coloured
        // circle.
        createGroupText.setBackground(gradientDrawable);

        createGroupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picks travel as a Serializable under "AttendeesGroup".
                Bundle bundle = new Bundle();
                bundle.putSerializable("AttendeesGroup", selectedAttendees);
                // The current fragment id is pushed onto the shared stack before CURRENT_FRAG is
                // overwritten with 107, so the previous id stays on the stack; getContext must be
                // a MainActivity for the cast.
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 107;
                ((MainActivity) getContext()).loadFragment(bundle);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // When online, an empty query and a non-empty one both restart keyword paging at
                // page 1 with a type 4 request; clearing the query does not go back through
                // getList, so listState stays "1".
                if (GlobalData.isNetworkAvailable(getActivity())) {
                    if (query.length() > 0) {

                        page = 1;

                        keywordPage = 1;

                        keyword = query;

                        getAttendeeeByKeyword();

                        session.keyboradHidden(searchView);

                    } else {

                        page = 1;

                        keywordPage = 1;

                        keyword = "";

                        getAttendeeeByKeyword();

                        session.keyboradHidden(searchView);
                    }
                }else {

                    // When offline, only the rows already loaded are filtered in the adapter;
                    // attendees gains rows only in loadAttendeeData, which then creates the
                    // adapter, so the size check keeps a null adapter from being used.
                    session.keyboradHidden(searchView);
                    if (attendees.size() > 0) {

                        attendeeAdapter.getFilter().filter(query);
                    }
                }
                // Returning false keeps SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String query) {

                // Each text change posts its own run 500 ms later on a new Handler, and none is
                // cancelled. Typing "abc" therefore sends three page-1 searches, for "a", "ab" and
                // "abc", and whichever reply arrives last decides the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalData.isNetworkAvailable(getActivity())) {

                            if (query.length() > 0) {

                                page = 1;

                                keywordPage = 1;

                                keyword = query;

                                getAttendeeeByKeyword();

                            } else {

                                page = 1;

                                keywordPage = 1;

                                keyword = "";

                                getAttendeeeByKeyword();
                            }
                        } else {

                            if (attendees.size() > 0) {

                                attendeeAdapter.getFilter().filter(query);
                            }
                        }

                        // The keyboard is hidden once the box has been emptied.
                        if (query.length() == 0) {

                            GlobalData.hideSoftKeyboard(getActivity());
                        }
                    }
                }, 500);

                return false;
            }
        });
        // The first load uses keyword "" and page 1 as a type 0 request.
        getList();

        return  view;
    }

    /**
     * Requests the current plain page as type 0; its reply clears attendees and sets totalPages.
     */
    private void getList() {

        new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.get_AttendanceList, Param.getAttendanceList(session.getToken(), session.getEventId(),
                session.getEventType(), session.getUserId(), keyword, page, ""), 0, false, this);
    }


    /**
     * Same request as getList but tagged type 1, so its reply is appended; page must already have
     * been advanced by the load-more callback.
     */
    private void getNextAttendeePage() {

        new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.get_AttendanceList, Param.getAttendanceList(session.getToken(), session.getEventId(),
                session.getEventType(), session.getUserId(), keyword, page, ""), 1, false, this);
    }


    /**
     * Keyword search at keywordPage, tagged type 4; when offline nothing is sent and the list
     * stays as it is.
     */
    private void getAttendeeeByKeyword() {

        if (GlobalData.isNetworkAvailable(getActivity())) {

            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.get_AttendanceList, Param.getAttendanceList(session.getToken(), session.getEventId(),
                    session.getEventType(), session.getUserId(), keyword, keywordPage, ""), 4, false, this);

        }
    }

    /**
     * Switches on result.type; the values 0, 1, 4 and 5 match the type arguments given by getList,
     * getNextAttendeePage, getAttendeeeByKeyword and buttonLoadGulfoodSearch. Only a reply whose
     * "success" equals "true", ignoring case, and which has "data" changes anything.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse result) {
        JSONArray jsonArray = null;
        JSONObject data = null;
        JSONObject jsonObject;
        switch (result.type) {

            case 0:
                try {
                    jsonObject = new JSONObject(result.output);
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("true")) {

                        if (jsonObject.has("data")) {
                            // Clearing happens only after a successful reply with data, so a
                            // failed request leaves the current rows in place.
                            attendees.clear();
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("attendee_list");
                            totalPages = data.getInt("list_total_pages");

                            loadAttendeeData(jsonArray);
                            // listState is set only after loadAttendeeData returns, so the
                            // set_recycler call inside it still sees the value left by the
                            // previous reply.
                            listState  = "0";
                        }
                    }
                } catch (Exception e) {
                    // A missing key or output that is not JSON throws here and is only logged; the
                    // user sees nothing.
                    e.printStackTrace();
                }
                break;

            case 1:

                try {
                    jsonObject = new JSONObject(result.output);
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        if (jsonObject.has("data")) {

                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("attendee_list");

                            // Appended without clearing; totalPages is not read again from later
                            // pages.
                            loadAttendeeData(jsonArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    jsonObject = new JSONObject(result.output);
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        if (jsonObject.has("data")) {

                            attendees.clear();
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("attendee_list");
                            keywordTotalPages = data.getInt("list_total_pages");
                            // Set before loadAttendeeData so that set_recycler takes the keyword
                            // branch and attaches the scroll listener.
                            listState = "1";
                            loadAttendeeData(jsonArray);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:

                try {
                    jsonObject = new JSONObject(result.output);
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        if (jsonObject.has("data")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("attendee_list");
                            // Next keyword page, appended; keywordTotalPages keeps the value from
                            // the type 4 reply.
                            loadAttendeeData(jsonArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Builds one Attendance per entry, with type "attendance" and fullName formed as first name, a
     * space, then last name, so "Ann" and "Lee" give "Ann Lee". Any entry missing a key throws,
     * which stops the loop, skips the redraw and is only logged.
     */
    @SuppressLint("SetTextI18n")
    private void loadAttendeeData(JSONArray jsonArray) {

        try {

            if (!loading) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    attendeeId = jsonObject.getString("Id");
                    firstName = jsonObject.getString("Firstname");
                    lastName = jsonObject.getString("Lastname");
                    companyName = jsonObject.getString("Company_name");
                    title = jsonObject.getString("Title");
                    email = jsonObject.getString("Email");
                    logo = jsonObject.getString("Logo");
                    fullName = firstName + " " + lastName;

                    Attendance full_attendees = new Attendance(attendeeId, firstName, lastName, companyName, title, email,logo, "attendance", fullName,jsonObject.getString("is_favorites"),"1","",false);

                    attendees.add(full_attendees);
                }
            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    attendeeId = jsonObject.getString("Id");
                    firstName = jsonObject.getString("Firstname");
                    lastName = jsonObject.getString("Lastname");
                    companyName = jsonObject.getString("Company_name");
                    title = jsonObject.getString("Title");
                    email = jsonObject.getString("Email");
                    logo = jsonObject.getString("Logo");
                    fullName = firstName + " " + lastName;

                     Attendance full_attendees = new Attendance(attendeeId, firstName, lastName, companyName, title, email,logo, "attendance", fullName,jsonObject.getString("is_favorites"),"1","",false);

                    attendees.add(full_attendees);
                }
            }

            // Re-marks rows whose id matches a pick, ignoring case, so picks survive a reload or a
            // new search; the scan compares every pick with every row, so 5 picks over 20 rows
            // make 100 comparisons.
            for(int i=0; i<selectedAttendees.size(); i++){

                for(int j=0; j<attendees.size(); j++){

                    if(selectedAttendees.get(i).getId().equalsIgnoreCase(attendees.get(j).getId())){

                        attendees.get(j).setSelected(true);
                    }
                }
            }

            // Null before the first successful load; set_recycler builds a new adapter in either
            // case.
            if (attendeeAdapter != null) {

                attendeeAdapter.notifyDataSetChanged();
            }

            set_recycler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches a newly built adapter over attendees on each call, then sets up paging by
     * listState: "0" uses the adapter's load-more hook through onLoadMore, and "1" uses a scroll
     * listener on scrollView. Any other value leaves the screen untouched.
     */
    @SuppressLint("SetTextI18n")
    private void set_recycler() {

        if(listState.equalsIgnoreCase("0")) {
            try {
                if (!loading) {

                    // The empty message appears only on a first-page or search reply that produced
                    // no rows, never on an appended page.
                    if (attendees.size() == 0) {

                        emptyMessage.setText("No Attendees Found");

                        emptyMessage.setVisibility(View.VISIBLE);

                        attendeeRecycler.setVisibility(View.GONE);

                    } else {

                        if (attendees.size() > 0) {

                            emptyMessage.setVisibility(View.GONE);

                            attendeeRecycler.setVisibility(View.VISIBLE);

                            attendeeAdapter = new AdapterAttendeeListGroupMsg(this, attendees, getActivity(), layoutManager, scrollView, getActivity(), searchView);

                            attendeeRecycler.setAdapter(attendeeAdapter);
                        }

                    }
                } else {

                    // For an appended page the adapter is rebuilt without the empty check, is told
                    // loading has finished, and loading is reset for the next page.
                    attendeeAdapter = new AdapterAttendeeListGroupMsg(this, attendees, getActivity(), layoutManager, scrollView, getActivity(), searchView);

                    attendeeRecycler.setAdapter(attendeeAdapter);
                    attendeeAdapter.setLoaded();
                    loading = false;
                }

                // Runs even when the list is empty, in which case onLoadMore registers nothing.
                onLoadMore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if(listState.equalsIgnoreCase("1")) {
            try {
                if (!loading) {

                    if (attendees.size() == 0) {

                        emptyMessage.setText("No Attendees Found");

                        emptyMessage.setVisibility(View.VISIBLE);

                        attendeeRecycler.setVisibility(View.GONE);

                    } else {

                        emptyMessage.setVisibility(View.GONE);

                        attendeeRecycler.setVisibility(View.VISIBLE);

                        attendeeAdapter = new AdapterAttendeeListGroupMsg(this, attendees, getActivity(), layoutManager, scrollView, getActivity(), searchView);

                        attendeeRecycler.setAdapter(attendeeAdapter);
                    }

                } else {

                    attendeeAdapter = new AdapterAttendeeListGroupMsg(this, attendees, getActivity(), layoutManager, scrollView, getActivity(), searchView);
                    attendeeRecycler.setAdapter(attendeeAdapter);

                    attendeeAdapter.setLoaded();
                    loading = false;
                }

                // A new scroll listener is set on every keyword reply. Each onLoadMore advances
                // keywordPage first, so with keywordTotalPages 3 it asks for pages 2 and 3, and
                // after that it only keeps counting without sending.
                scrollView.setOnScrollChangeListener(new EndlessScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {

                        keywordPage = keywordPage + 1;

                        try {

                            if (keywordPage <= keywordTotalPages) {

                                progressBar.setVisibility(View.VISIBLE);

                                // After 2000 ms the spinner hides, loading is set and a type 5
                                // request is sent; when offline a toast is shown instead, but
                                // keywordPage stays advanced.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        progressBar.setVisibility(View.GONE);

                                        loading = true;

                                        try {

                                            if (GlobalData.isNetworkAvailable(getActivity())) {

                                                buttonLoadGulfoodSearch();

                                            } else {

                                                Toast.makeText(getActivity(), getString(R.string.noInernet), Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 2000);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * Next keyword page tagged type 5, whose reply is appended; nothing is sent when offline.
     */
    private void buttonLoadGulfoodSearch() {

        if (GlobalData.isNetworkAvailable(getActivity())) {

            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.get_AttendanceList, Param.getAttendanceList(session.getToken(), session.getEventId(),
                    session.getEventType(), session.getUserId(), keyword, keywordPage, ""), 5, false, this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The same three session values are reset in onStop, onDestroyView and onDetach, so
        // whichever of these runs first clears them.
        session.setGroupImage("");
        session.setSwitchState(false);
        session.setGroupName("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        session.setGroupImage("");
        session.setSwitchState(false);
        session.setGroupName("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        session.setGroupImage("");
        session.setSwitchState(false);
        session.setGroupName("");
    }

    /**
     * pos indexes selectedAttendees when selection is "selected" and attendees when it is
     * "unselected"; any other value changes no data but still refreshes both lists.
     */
    @Override
    public void onItemClick(Attendance attendance, int pos, String selection) {

        if(selection.equalsIgnoreCase("selected")){

            for(int i=0; i<attendees.size(); i++){

                // Unflags the matching row before the pick is removed, so the list shows it as
                // unpicked.
                if(attendees.get(i).getId().equals(selectedAttendees.get(pos).getId())) {

                    attendees.get(i).setSelected(false);
                }
            }
            selectedAttendees.remove(pos);
        }

        else if(selection.equalsIgnoreCase("unselected")){

            // A tap on a row toggles it: if it is already picked, every pick with its id is
            // dropped and the row is unflagged; if not, the row is added to the picks and flagged.
            if(attendees.get(pos).getSelected()){

                for(int i=0; i<selectedAttendees.size(); i++){

                    if(selectedAttendees.get(i).getId().equalsIgnoreCase(attendees.get(pos).getId())){

                        selectedAttendees.remove(i);
                    }
                }
                attendees.get(pos).setSelected(false);

            } else {

                selectedAttendees.add(attendees.get(pos));
                attendees.get(pos).setSelected(true);
            }
        }
        attendeeAdapter.notifyDataSetChanged();

        // Dropping the layout manager and adapter, then attaching a new horizontal manager and the
        // same adapter, makes the strip rebind from scratch against the changed list.
        selectedRecycler.setLayoutManager(null);

        selectedRecycler.setAdapter(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        selectedRecycler.setLayoutManager(linearLayoutManager);

        selectedRecycler.setAdapter(selectedAdapter);

        selectedAdapter.notifyDataSetChanged();

        // The strip is shown only while at least one pick exists.
        if(selectedAttendees.size() != 0) {

            selectedContactsLayout.setVisibility(View.VISIBLE);
        }
        else{

            selectedContactsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Delivered on the main thread, and only between onResume and onPause, because that is when
     * this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReloadGroupData(EventBusReloadGroupData event) {

        int position = event.position;

        String selection = event.type;

        ArrayList<Attendance> newGroupAttendees = event.selectedAttendeeList;

        // A finished event only calls MainActivity.fragmentBackStackMaintain and leaves both lists
        // untouched.
        if(event.isFinished) {

            ((MainActivity)getActivity()).fragmentBackStackMaintain();
        }

        else {

            // For "Removed", position indexes the event's list; matching rows are unflagged, and
            // selectedAttendees is not changed here.
            if(selection.equalsIgnoreCase("Removed")){

                for(int i=0; i<attendees.size(); i++){

                    if(attendees.get(i).getId().equalsIgnoreCase(newGroupAttendees.get(position).getId())){

                        attendees.get(i).setSelected(false);
                    }
                }

                attendeeAdapter.notifyDataSetChanged();
            }
            else{

                if(newGroupAttendees.size() != 0) {

                    // The fragment now holds the event's list, and selectedAdapter is pointed at
                    // it, so the strip and later chip taps use the same list.
                    selectedAttendees = newGroupAttendees;
                    selectedAdapter.attendees = selectedAttendees;

                    selectedRecycler.setLayoutManager(null);

                    selectedRecycler.setAdapter(null);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                    selectedRecycler.setLayoutManager(linearLayoutManager);

                    selectedRecycler.setAdapter(selectedAdapter);

                    selectedAdapter.notifyDataSetChanged();

                    selectedContactsLayout.setVisibility(View.VISIBLE);
                }
                else {

                    // An empty list from the event hides the strip, but selectedAttendees keeps
                    // its previous entries.
                    selectedContactsLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onItemClick(View v, int pos, Object object) {
        // Not necessary here
    }


    @Override
    public void onResume() {
        // EventBus throws if a subscriber registers twice, so registering here is paired with the
        // unregister in onPause.
        super.onResume();
        // Register the EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers the adapter's load-more callback, but only when rows exist, because
     * attendeeAdapter may still be null otherwise. Each callback advances page before comparing it
     * with totalPages: with totalPages 3, pages 2 and 3 are fetched, and after that page keeps
     * rising past 3 and nothing is sent.
     */
    public void onLoadMore() {

        if(attendees.size() != 0) {
            attendeeAdapter.setOnLoadMoreListener(() -> {
                page = page + 1;

                try {

                    if (page <= totalPages) {

                        progressBar.setVisibility(View.VISIBLE);

                        // After 2000 ms the spinner hides, loading is set so the reply is handled
                        // as an appended page, and a type 1 request goes out; when offline a toast
                        // appears and page stays advanced.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setVisibility(View.GONE);

                                loading = true;
                                try {
                                    if (GlobalData.isNetworkAvailable(getActivity())) {

                                        getNextAttendeePage();

                                    } else {

                                        Toast.makeText(getActivity(), getString(R.string.noInernet), Toast.LENGTH_SHORT).show();

                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 2000);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }
}
