/*
 * Lists the user's chat groups page by page from the group listing endpoint, shows header and
 * footer adverts, and offers a bottom sheet to edit, delete or leave a group. Every network call
 * is a VolleyRequest whose integer type comes back to getVolleyRequestResponse, which routes the
 * answer: 0 appends a page, 7 replaces the list, 1 removes the row chosen in moreDialog, 6 renders
 * and caches adverts, and 10 is ignored. Paging state is shared between the scroll listener, which
 * asks for the next page, and loadGroupListData, which keeps a null placeholder row at the end
 * while more pages remain. A static field holds the most recently created instance.
 */
package com.NorsaVex.Fragment.AttandeeFragments;

import app.common.util.helpers.SharedHelpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Attendee.GroupListAdapter;
import com.NorsaVex.Bean.AdvertiesMentbottomView;
import com.NorsaVex.Bean.AdvertiesmentTopView;
import com.NorsaVex.Bean.Attendee.GroupList;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListingFragment extends Fragment implements VolleyInterface {

    public Context context;
    public SessionManager sessionManager;
    public RecyclerView groupRecyclerView;
    public ImageView fabButton;
    public TextView noDataText;
    public LinearLayout fabContainer;
    public BottomSheetDialog bottomSheet;
    public GroupListAdapter groupListAdapter;
    public ShimmerFrameLayout mShimmerViewContainer;
    public DefaultLanguage.DefaultLang defaultLang;
    public EditText searchField;
    /**
     * Backing list handed to the adapter. It holds GroupListData rows plus one trailing null while
     * more pages remain.
     */
    public ArrayList<Object> groupItems;


    /**
     * Paging counters used while listType is "0". totalPages is overwritten from total_pages in
     * each loaded response.
     */
    public int currentPage = 1;
    public int totalPages;
    /**
     * Paging counters used when listType is anything other than "0".
     */
    public int loadCurrentPage = 1;
    public int loadTotalPages;
    public int lastVisiblePosition,itemCount ;

    public GroupList groupListResponse;

    public LinearLayoutManager layoutManager;
    public RecyclerView.OnScrollListener scrollListener = null;

    public Boolean selectable = false;
    public boolean hasMorePages = true;
    /**
     * True while a page request from the scroll listener is in flight, which stops the listener
     * from asking again.
     */
    public boolean isLoading=false;
    /**
     * Index of the row whose bottom sheet was opened last. A successful delete or exit removes
     * this index from groupItems.
     */
    public int selectedPosition;

    public RelativeLayout bottomAdLayout;
    public RelativeLayout topAdLayout;
    public LinearLayout footerAdLayout;
    public ArrayList<AdvertiesmentTopView> topAdverViewArrayList;
    public ArrayList<AdvertiesMentbottomView> bottomAdverViewArrayList;
    /**
     * "0" selects currentPage/totalPages paging; any other value selects
     * loadCurrentPage/loadTotalPages.
     */
    public String listType="0";
    /**
     * Reassigned in each onCreateView, so getInstance returns the fragment whose view was built
     * most recently. It creates a bare instance only when none has been stored yet.
     */
    public static GroupListingFragment groupListingFragment;
    public SQLiteDatabaseHandler databaseHandler;

    public GroupListingFragment() {
        // Required empty public constructor
    }


    public static GroupListingFragment getInstance() {
            if (groupListingFragment != null) {
                return groupListingFragment;
            } else {
                groupListingFragment= new GroupListingFragment();
                return groupListingFragment;
            }
        }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_listing, container, false);

        groupListingFragment=this;
        sessionManager = new SessionManager(getActivity());
        defaultLang=sessionManager.getMultiLangString();
        // Local store used as the offline cache for advert responses.
        this.databaseHandler =new SQLiteDatabaseHandler(getActivity());

        sessionManager.getTopBackColor();
        context=getActivity();
        sessionManager.getTopTextColor();

        topAdverViewArrayList= new ArrayList<>();
        bottomAdverViewArrayList= new ArrayList<>();
        // initView must run before the requests, because their answers write into the views, the
        // adapter and groupItems that it creates.
        initView(view);
        // Sent whether or not the user is logged in, as long as the network is up.
        getGroupListingData();
        getAdvertiesment();
        return view;
    }



    private void initView(View view) {


        groupRecyclerView = view.findViewById(R.id.rv_grouplist);
        noDataText = view.findViewById(R.id.txtNoDataFoud);
        fabContainer = view.findViewById(R.id.linear_mainfab);
        searchField = view.findViewById(R.id.edt_search);
        fabButton = view.findViewById(R.id.fab);

        bottomAdLayout=view.findViewById(R.id.layout_bottom);
        topAdLayout=view.findViewById(R.id.layout_top);
        footerAdLayout=view.findViewById(R.id.layoutfooter);



        mShimmerViewContainer=view.findViewById(R.id.shimmer_view_container);
        groupItems = new ArrayList<Object>();
        // Replaces the SessionManager built in onCreateView with a new one for the same activity.
        sessionManager=new SessionManager(getActivity());


        // The add button gets an oval in the top background colour, and its icon is tinted with
        // the top text colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        SharedHelpers.applyTopBackColor(sessionManager,drawable);
        fabButton.setBackground(drawable);
        SharedHelpers.applyTopTextColorFilter(sessionManager,fabButton);

        SessionManager.strModuleId = "0";
        SessionManager.strMenuId ="2";
        // Sets the redirect tab flag to "1", pushes this screen's fragment ID onto the global
        // stack so back can return here, and asks MainActivity to load fragment 125 with no
        // arguments. Edit in moreDialog opens the same ID but passes a bundle.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.setRedirectGroupTab("1");
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 125;
                ((MainActivity) getActivity()).loadFragment();
            }
        });
        // A logged-in user sees the add button and the shimmer placeholder until the first page
        // arrives. Otherwise the add button is hidden and the no-data text is shown.
        if(sessionManager.isLogin()) {
            fabContainer.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        } else {
            fabContainer.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
        setRecyclerView();
    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        groupRecyclerView.setLayoutManager(layoutManager);
        groupRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared groupItems list and this fragment.
        groupListAdapter = new GroupListAdapter(groupItems, getActivity(), this,selectable);
        groupRecyclerView.setAdapter(groupListAdapter);
        paginationMethod();
    }

    private void paginationMethod() {
        // Removing the previous listener first keeps a single paging listener attached even if
        // this method runs again.
        if(scrollListener != null) {
            groupRecyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads when the last visible row is within five of the end. With 20 items, a last
                // visible position of 15 gives 20 <= 20 and asks for more; position 14 does not.
                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (!isLoading && itemCount <= (lastVisiblePosition + 5)) {
                    if(hasMorePages) {
                        // isLoading is set before the request and cleared in
                        // loadGroupListData or when the page did not load, so one page is in
                        // flight at a time.
                        isLoading = true;
                        if(listType.equalsIgnoreCase("0")) {
                            // With totalPages 3 and currentPage 1, page 2 is requested. Once
                            // currentPage reaches totalPages, no request is sent and hasMorePages
                            // turns false, which stops later checks.
                            if (totalPages > currentPage) {
                                currentPage += 1;
                                fetchGroupList(GroupListingFragment.this);
                            } else {
                                hasMorePages = false;
                            }
                        }else{
                            if (loadTotalPages > loadCurrentPage) {
                                loadCurrentPage += 1;
                                fetchGroupListNextPage(GroupListingFragment.this);
                            } else {
                                hasMorePages = false;
                            }

                        }
                    }
                }
            }
        };
        groupRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Static entry points that forward to the instance's private request methods; both send type 0
     * requests.
     */
    public static void fetchGroupList(GroupListingFragment groupListingFragment) {
        groupListingFragment.getListGroup();
    }
    public static void fetchGroupListNextPage(GroupListingFragment groupListingFragment) {
        groupListingFragment.getListGroupLoad();
    }

    /**
     * Online, this posts a type 6 request for the current event and menu. Offline, it reads the
     * cached JSON from the "adverties_Data" column for the same event and menu and renders it
     * through the same parser. A cached row that cannot be parsed is logged and skipped.
     */
    private void getAdvertiesment() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.getAdvertising, Param.getAdvertisment(sessionManager.getEventId(),
                    sessionManager.getMenuid()), 6, false, this);
        } else {

            Cursor cursor = databaseHandler.getAdvertiesMentData(sessionManager.getEventId(), sessionManager.getMenuid());

            if(cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("adverties_Data")));
                        getAdvertiesment(jsonObject);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
            cursor.close();

        }

    }
    /**
     * Posts to the page click endpoint with type "OT" and the current menu. The reply comes back
     * as type 10, which the response switch ignores; the call is made after every advert response.
     */
    private void pagewiseClick() {

        if (GlobalData.isNetworkAvailable(getActivity())) {

            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.pageUserClick, Param.pagewiseClick(sessionManager.getEventId(), sessionManager.getUserId(),
                    "", "", "",
                    "OT", sessionManager.getMenuid()), 10, false, this);

        }
    }
    /**
     * Requests the page held in currentPage. Its answer arrives as type 0 and is appended by
     * loadGroupListData.
     */
    private void getListGroup() {

        if (GlobalData.isNetworkAvailable(getActivity())) {

            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.getGroupListingData, Param.attendegroupListing
                    (sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getToken(),
                            sessionManager.getEventType(),currentPage), 0,
                    false, this);

        }
    }
    /**
     * Same request, but for loadCurrentPage; its answer also arrives as type 0.
     */
    private void getListGroupLoad() {

        if (GlobalData.isNetworkAvailable(getActivity())) {

            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.getGroupListingData, Param.attendegroupListing
                    (sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getToken(),
                            sessionManager.getEventType(),loadCurrentPage), 0,
                    false, this);

        }
    }


    /**
     * First-page request made from onCreateView. It sends whatever currentPage holds, which is 1
     * on a fresh fragment.
     */
    public void getGroupListingData() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.getGroupListingData, Param.attendegroupListing
                    (sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getToken(),
                            sessionManager.getEventType(),currentPage), 0,
                    false, this);
        }

    }
    /**
     * Uses type 7, so the response replaces the whole list instead of appending to it. Paging
     * starts again from page 1.
     */
    public void getGroupListingDataBroadcast() {
        // The counters are reset only when the network is available and the request is actually
        // sent.
        if (GlobalData.isNetworkAvailable(getActivity())) {
            currentPage = 1;
            hasMorePages = true;
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.getGroupListingData, Param.attendegroupListing
                    (sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getToken(),
                            sessionManager.getEventType(),currentPage), 7,
                    false, this);
        }

    }


    /**
     * moreDialog passes "0" as the flag. The answer arrives as type 1, the same as exitGroup, so
     * either action removes the row at selectedPosition on success.
     */
    public void deleteGroup(String groupId, String flag) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.deleteAttendeeGroup, Param.deleteAttedeGroup
                    (sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getToken(),
                            sessionManager.getEventType(), groupId, flag), 1,
                    true, this);
        }
    }

    /**
     * The user ID goes in both the common fields and the last argument. isAdmin is "1" or "0",
     * taken from the row's is_admin in moreDialog.
     */
    public void exitGroup(String groupId, String isAdmin) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.deleteAttendeeGroup, Param.exitAttendeGroup
                    (sessionManager.getEventId(), sessionManager.getUserId(), sessionManager.getToken(),
                            sessionManager.getEventType(), groupId, isAdmin,sessionManager.getUserId()), 1,
                    true, this);
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        switch (response.type) {
            case 0 :
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    // Only a "success" value equal to "true", in any letter case, loads the page.
                    // Any other answer leaves the list unchanged.
                    if(jsonObject.optString("success").equalsIgnoreCase("true")) {
                        loadGroupListData(jsonObject);
                    }
                } catch (Exception ex) {ex.printStackTrace();}
                // A page that did not load (a refusal, or JSON that could not be parsed here or in
                // loadGroupListData) leaves isLoading true; it is dropped without a message and
                // its page is asked for again on a later scroll.
                if (isLoading) {
                    // Steps the counter back so the same page is asked for again. For example, a
                    // failed page 3 sets currentPage back to 2, and the next scroll requests 3.
                    // Page 1 is never stepped below.
                    if (listType.equalsIgnoreCase("0") && currentPage > 1) currentPage--;
                    else if (!listType.equalsIgnoreCase("0") && loadCurrentPage > 1) loadCurrentPage--;
                    isLoading = false;
                }
                break;
            case 1 :
                try {
                    JSONObject jsonObject = new JSONObject(response.output);

                    if(jsonObject.optString("success").equalsIgnoreCase("true")) {
                        Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        // Removes only the chosen row; a trailing null placeholder, if present,
                        // stays at the end.
                        groupItems.remove(selectedPosition);
                        groupListAdapter.notifyDataSetChanged();
                        if (groupItems.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 7 :
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    if(jsonObject.optString("success").equalsIgnoreCase("true")) {
                        // After clearing, loadGroupListData runs with currentPage 1, so no
                        // placeholder is removed and the list holds only the first page.
                        groupItems.clear();
                        loadGroupListData(jsonObject);
                    }
                } catch (Exception ex) {ex.printStackTrace();}
                break;

            case 6 :
                try {
                    JSONObject jsonObject = new JSONObject(response.output);
                    // Every advert response, successful or not, also sends the page click request.
                    pagewiseClick();
                    // Only a successful response is cached; it is rendered either way.
                    boolean isSuccess=jsonObject.getString("success").equalsIgnoreCase("true");
                    if(isSuccess) {
                    // Deleting before inserting keeps a single cached advert row per event and
                    // menu.
                    if(this.databaseHandler.isAdvertiesMentExist(sessionManager.getEventId(), sessionManager.getMenuid())) {
                        this.databaseHandler.deleteAdvertiesMentData(sessionManager.getEventId(), sessionManager.getMenuid());
                        this.databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), jsonObject.toString());

                    } else {

                        this.databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), jsonObject.toString());
                    }
                    }
                    // Rendering is attempted even when success is not "true"; the parser catches
                    // its own failures.
                    getAdvertiesment(jsonObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 10 :
                break;

        }
    }

    private void loadGroupListData(JSONObject jsonObject) {
        // The shimmer stops on any successful answer, including one with no rows.
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        ArrayList<GroupList.GroupListData> listData = new ArrayList<>();
        try {
            Gson gson = new Gson();
            groupListResponse = gson.fromJson(jsonObject.toString(), GroupList.class);
            // Gson maps the whole response onto GroupList. total_pages is read separately, and a
            // missing key throws, which skips every later step including the isLoading reset.
            listData.addAll(groupListResponse.getArrayList());
            totalPages = jsonObject.getInt("total_pages");


            if (listType.equalsIgnoreCase("0")) {
                // On later pages the last row is dropped first, because it is the null placeholder
                // added with the previous page.
                if (currentPage != 1) {
                    if (groupItems.size() != 0)
                        groupItems.remove(groupItems.size() - 1);
                }

                // A placeholder is added only when more pages remain and this page returned rows.
                // With 3 pages of 10 rows, the list holds 11, then 21, then 30 items.
                if (totalPages > 1) {
                    if (currentPage != totalPages && listData.size() != 0) {
                        listData.add(null);
                    }
                }
            } else {
                if (loadCurrentPage != 1) {
                    if (groupItems.size() != 0)
                        groupItems.remove(groupItems.size() - 1);
                }

            }

            if (listData.size() != 0)
                groupItems.addAll(listData);


            // Shows the list when it has any item, even if the only item is the placeholder;
            // otherwise shows the no-data text.
            if (groupItems.size() > 0) {
                groupRecyclerView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            } else {
                groupRecyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
            // Handing groupItems to the adapter is left to the task's onPostExecute, which runs on
            // the UI thread after this method returns.
            new setListview().execute();
            // Clearing this lets the scroll listener fetch again. If parsing fails earlier, it
            // stays true, and a type 0 answer then steps its page back.
            isLoading=false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Its background step does nothing and returns null. onPostExecute then passes the current
     * groupItems to the adapter's updateList on the UI thread.
     */
    public class setListview extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            return buildResult();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            groupListAdapter.updateList(groupItems);
        }

        public Void buildResult() {
            return null;
        }
    }

    /**
     * Records the row position before building the sheet, so the type 1 response knows which row
     * to remove. The four labels come from the loaded language strings.
     */
    public void moreDialog(int position, final GroupList.GroupListData groupData) {
        selectedPosition = position;

        bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheet.setContentView(R.layout.dialog_more_layout);
        TextView txtExit = bottomSheet.findViewById(R.id.txt_exit);
        TextView txtDelete = bottomSheet.findViewById(R.id.txt_delete);
        TextView txtEdit = bottomSheet.findViewById(R.id.txt_edit);
        TextView txtCancel = bottomSheet.findViewById(R.id.txt_cancel);
        txtExit.setText(defaultLang.get_2exit_Attendee_Group_List());
        txtEdit.setText(defaultLang.get_2edit_Attendee_Group_List());
        txtDelete.setText(defaultLang.get_2delete_Attendee_Group_List());
        txtCancel.setText(defaultLang.get_2cancel_Attendee_Group_List());

        // An is_admin of "1" shows edit, delete and exit; any other value shows only exit.
        if (!groupData.getIs_admin().equalsIgnoreCase("1")) {
            txtEdit.setVisibility(View.GONE);
            txtDelete.setVisibility(View.GONE);
            txtExit.setVisibility(View.VISIBLE);
        } else {
            txtEdit.setVisibility(View.VISIBLE);
            txtDelete.setVisibility(View.VISIBLE);
            txtExit.setVisibility(View.VISIBLE);
        }

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });

        // Pushes this screen's ID onto the stack and opens fragment 125 with the group object and
        // its name, description, ID, image and attendee IDs. isFromEdit is set to true.
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", groupData);
                bundle.putString("groupName", groupData.getName());
                bundle.putString("description", groupData.getDescription());
                bundle.putString("groupId", groupData.getId());
                bundle.putString("groupImage", groupData.getImage());
                bundle.putSerializable("AttendeeIds", (Serializable) groupData.getAttendee_ids());
                bundle.putBoolean("isFromEdit", true);
                GlobalData.CURRENT_FRAG = 125;
                ((MainActivity) getActivity()).loadFragment(bundle);
                bottomSheet.dismiss();
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the request is sent. The outcome arrives later as a type
                // 1 response.
                bottomSheet.dismiss();
                deleteGroup(groupData.getId(), "0");
            }
        });
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's admin status is forwarded as "1" or "0".
                if (groupData.getIs_admin().equalsIgnoreCase("1")) {
                    exitGroup(groupData.getId(), "1");
                } else {
                    exitGroup(groupData.getId(), "0");
                }
                bottomSheet.dismiss();
            }
        });
        bottomSheet.show();
    }


    /**
     * Expects data.header and data.footer arrays whose items each carry image, url and id. Both
     * lists are replaced on every call. A missing key throws partway through, so footerView is not
     * called and the catch only logs the error.
     */
    private void getAdvertiesment(JSONObject jsonObject) {
        try {

            JSONObject data= jsonObject.getJSONObject("data");
            JSONArray header= data.getJSONArray("header");
            JSONArray footer= data.getJSONArray("footer");

            topAdverViewArrayList = new ArrayList<>();
            bottomAdverViewArrayList = new ArrayList<>();
            for(int i=0; i<header.length();i++) {
                JSONObject headerObj= header.getJSONObject(i);
                AdvertiesmentTopView advertiesmentTopView=new AdvertiesmentTopView(headerObj.getString("image"),
                        headerObj.getString("url"),headerObj.getString("id"));
                topAdverViewArrayList.add(advertiesmentTopView);
            }
            for(int i=0; i<footer.length();i++) {
                JSONObject footerObj= footer.getJSONObject(i);
                AdvertiesMentbottomView advertiesMentbottomView=new AdvertiesMentbottomView(footerObj.getString("image"),
                        footerObj.getString("url"),footerObj.getString("id"));
                bottomAdverViewArrayList.add(advertiesMentbottomView);
            }

            sessionManager.footerView(getContext(),"0",topAdLayout,bottomAdLayout,footerAdLayout,
                    bottomAdverViewArrayList,getActivity());


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
