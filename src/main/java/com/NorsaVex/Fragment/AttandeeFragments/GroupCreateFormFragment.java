/*
 * Shows a form for creating or editing an attendee group, with a name, a description, an optional
 * picture and a paged, searchable attendee list whose rows can be ticked. Every attendee page
 * comes from one list endpoint through VolleyRequest. The integer type given to each request tells
 * getVolleyRequestResponse what the reply is: the first list page (0), a next search page (1), a
 * next list page (2), the save result (3), the first search page (4) or the unfiltered list after
 * a search is cleared (5). loadAttendeeData merges each page into attendeeList and keeps a
 * trailing null row while more pages remain; pageMode picks whether the list counters or the
 * search counters apply. Ticked ids are seeded from the fragment arguments into selectedIds and
 * read back from the adapter on save, together with the file path of a gallery or camera picture
 * kept in imagePath.
 */
package com.NorsaVex.Fragment.AttandeeFragments;

import app.common.util.helpers.SharedHelpers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Attendee.GroupCreateAttendeeListAdapter;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.Bean.Attendee.GroupAttendeeList;
import com.NorsaVex.Bean.Attendee.GroupList;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Bean.GroupAttendee;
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
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself as the callback of every VolleyRequest below, so replies of all kinds arrive in
 * getVolleyRequestResponse and are told apart only by the integer type given to each request.
 */
public class GroupCreateFormFragment extends Fragment implements VolleyInterface {

    /**
     * totalItemCount and lastVisiblePosition are refreshed on each scroll event and compared in
     * the scroll listener to decide when the next page is due.
     */
    public int totalItemCount;
    public DefaultLanguage.DefaultLang language;
    public Button saveButton;
    public SessionManager session;
    public GroupList.GroupListData groupData;
    public GroupCreateAttendeeListAdapter adapter;
    /**
     * The attendee* strings are scratch slots overwritten for every row in loadAttendeeData; the
     * group* strings hold the values of the edited group, copied from the "group" argument in
     * initView.
     */
    public String attendeeId, attendeeFirstName, attendeeLastName, attendeeCompany, attendeeTitle, attendeeEmail, attendeeLogo, groupId, groupTitle, groupDesc, groupImage;
    public List<GroupAttendeeList> attendeeList;
    public EditText groupNameEdit, groupDescEdit;
    public int lastVisiblePosition;
    /**
     * createIds collects the ticked ids when a new group is saved; selectedIds marks rows as
     * checked in loadAttendeeData and holds the ticked ids when an existing group is saved.
     */
    public ArrayList<String> createIds;
    public ArrayList<String> selectedIds;
    public RecyclerView recyclerView;
    public String groupName, groupDescription;
    public LinearLayoutManager layoutManager;
    public CircleImageView profileImage;
    public TextView groupHeading, attendeeHeadingText, editPictureText;
    public Bundle arguments;
    /**
     * totalPagesList and currentPage page through the plain list, totalPagesSearch and searchPage
     * through search results; both current counters start at 1 because the first request of each
     * kind asks for page 1.
     */
    public int totalPagesList, currentPage = 1, searchPage = 1, totalPagesSearch;
    public List<GroupAttendee> groupAttendees;
    public ProgressDialog progressDialog;
    public TextView noDataText;
    public SearchView searchView;
    /**
     * cameraImageUri is a MediaStore row created before the camera starts, so the camera writes
     * its photo there and onActivityResult crops from that same URI.
     */
    public ContentValues cameraValues;
    public Uri cameraImageUri;
    /**
     * Request code handed to requestPermissions when storage and camera permissions are asked for
     * together.
     */
    public final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Request code for the gallery picker; the camera uses 1 and the crop activity uses 2, and
     * onActivityResult branches on these three values.
     */
    public static final int RESULT_LOAD_IMAGE = 5;
    public List<String> deniedPermissions, requiredPermissions;

    /**
     * "0" makes the scroll listener and loadAttendeeData use the list counters, "1" the search
     * counters; reply types 4 and 5 switch it.
     */
    public String pageMode = "0";
    public String searchKeyword = "", searchFilter = "";
    /**
     * Nothing in this class adds to selectedAttendees, so each list request sends its string form
     * "[]".
     */
    public JSONArray selectedAttendees = new JSONArray();
    /**
     * hasMore turns false once the last page is known to be loaded and stops further page
     * requests; loading blocks a second page request while one is pending.
     */
    public boolean hasMore = true;
    public boolean loading = false;
    public RecyclerView.OnScrollListener scrollListener = null;
    public Boolean isEdit = false;
    /**
     * Stays empty until a picture is chosen; addGroupMember wraps whatever it holds in a File for
     * the upload.
     */
    public String imagePath = "";

    /**
     * The three lists are created before initView because initView fills selectedIds from the
     * arguments and hands that list to the adapter; getList then asks for page 1 of the unfiltered
     * list, answered as type 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_create_form, container, false);
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        createIds = new ArrayList<>();
        selectedIds = new ArrayList<>();
        groupAttendees = new ArrayList<>();
        initView(view);
        getList();

        return view;
    }

    /**
     * setRecyclerView runs before the arguments are read, yet the checks still show: rows are
     * marked from selectedIds in loadAttendeeData, which only runs when a page reply arrives,
     * after this method has filled selectedIds.
     */
    private void initView(View v) {
        session = new SessionManager(getActivity());
        arguments = getArguments();
        attendeeList = new ArrayList<>();
        // These are static fields on SessionManager, so the values set here are seen by any code
        // that reads them after this screen opens.
        SessionManager.strModuleId = "0";
        SessionManager.strMenuId = "2";
        language = session.getMultiLangString();
        new SQLiteDatabaseHandler(getActivity());
        recyclerView = v.findViewById(R.id.rv_attendeeListGroup);
        saveButton = v.findViewById(R.id.save_groupdetails);
        noDataText = v.findViewById(R.id.txtNoDataFoud);
        attendeeHeadingText = v.findViewById(R.id.txt_attendee_heading);
        profileImage = v.findViewById(R.id.profile_image);
        groupNameEdit = v.findViewById(R.id.edt_groupname);
        groupDescEdit = v.findViewById(R.id.edt_groupdesc);
        groupHeading = v.findViewById(R.id.txt_group_name);
        editPictureText = v.findViewById(R.id.txt_profile_edit);
        searchView = v.findViewById(R.id.searchView);
        ((MainActivity) getActivity()).hideSearchViewUnderline(searchView);


//============================================ Corner Radius Background ==================================================
        GradientDrawable shape = new GradientDrawable();
        // A radius of 100 px on a rectangle rounds the ends fully for a button up to 200 px tall,
        // giving a pill shape; the fill and text colours come from the session theme through
        // SharedHelpers.
        shape.setCornerRadius(100);
        shape.setShape(GradientDrawable.RECTANGLE);
        SharedHelpers.applyTopBackColor(session,shape);
        saveButton.setBackground(shape);
        SharedHelpers.applyTopTextToButton(session,saveButton);

        editPictureText.setText(language.get_12edit_picture_Create_Group());
        groupNameEdit.setHint(language.get_12group_name_Create_Group());
        groupDescEdit.setHint(language.get_12description_Create_Group());
        attendeeHeadingText.setText(language.get_12attendee_list_Create_Group());
        searchView.setQueryHint(language.get_12search_attendee_Create_Group().toUpperCase());
        setRecyclerView();


        // Both callbacks return false, so SearchView still performs its default handling after the
        // search is started here.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                GlobalData.hideSoftKeyboard(getActivity());
                searchData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Every text change posts its own search 200 ms later and earlier posts are not
                // cancelled, so typing "a" then "b" quickly sends a search for "a" and then
                // another for "ab".
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        searchData(query);
                    }
                }, 200);
                // For an empty query the keyboard is hidden at once; the delayed searchData("")
                // then resets the counters and reloads the unfiltered list.
                if (query.length() == 0) {
                    GlobalData.hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });

        // The group's existing attendee ids are copied into selectedIds, so those rows show as
        // checked when pages load. groupData is read without a null check, so the "group" argument
        // must be present whenever arguments are passed.
        // Screen 107 brings the attendees picked for a new group: they show as checked.
        ArrayList<Attendance> picked = arguments == null ? null : (ArrayList<Attendance>) arguments.getSerializable("AttendeesGroup");
        // On this path groupData stays null and isEdit stays false, so the form saves the result
        // as a new group.
        if (picked != null) {
            for (Attendance attendance : picked) {
                selectedIds.add(attendance.getId());
            }
        } else if (arguments != null) {
            groupData = (GroupList.GroupListData) arguments.getSerializable("group");
            // isFromEdit decides the button label, the prefilled fields and which endpoint
            // addGroupMember calls.
            isEdit = arguments.getBoolean("isFromEdit");
            groupId = groupData.getId();
            groupDesc = groupData.getDescription();
            groupTitle = groupData.getName();
            groupImage = groupData.getImage();
            // An absent or empty attendee list leaves selectedIds empty, so no row starts checked.
            groupAttendees = groupData.getAttendee_ids();
            if (groupAttendees != null && groupAttendees.size() > 0) {
                for (int i = 0; i < groupAttendees.size(); i++) {
                    selectedIds.add(groupAttendees.get(i).getId());
                }
            }
        }

        // Edit mode prefills name and description and, when a picture file name is stored, loads
        // it from the MyUrls.imge_user base joined with that name.
        if (isEdit) {
            saveButton.setText(language.get_12update_group_Create_Group());
            groupNameEdit.setText(groupTitle);
            groupDescEdit.setText(groupDesc);
            if (!groupImage.equalsIgnoreCase("") && !groupImage.equalsIgnoreCase("")) {
                Glide.with(getContext()).load(MyUrls.imge_user + groupImage).into(profileImage);
            }
        } else {
            saveButton.setText(language.get_12create_group_Create_Group());
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from the adapter at click time, so they reflect every tick made
                // since the screen opened, across all loaded pages.
                ArrayList<String> tickedIds = adapter.getSelectedIds();
                if (isEdit) {
                    groupName = groupNameEdit.getText().toString();
                    groupDescription = groupDescEdit.getText().toString();
                    // The checks run in order, name, then description, then at least one ticked
                    // attendee; each failure shows a toast and sends nothing.
                    if (groupName.equalsIgnoreCase("")) {
                        ToastC.show(getActivity(), "Please enter Group Name");
                    } else if (!groupDescription.equalsIgnoreCase("")) {
                        // selectedIds is replaced by the ticked ids, so an original member the
                        // user unticked is left out of the list sent to the server.
                        selectedIds = new ArrayList<>();
                        for (int i = 0; i < tickedIds.size(); i++) {
                            selectedIds.add(tickedIds.get(i));
                        }
                        if (selectedIds.size() > 0) {
                            // The keyboard is hidden only after the request has been started, and
                            // only when validation passed.
                            addGroupMember();
                            session.keyboradHidden(groupDescEdit);
                            session.keyboradHidden(searchView);
                        } else {
                            ToastC.show(getActivity(), "Please select at least one attendee");
                        }

                    } else {
                        ToastC.show(getActivity(), "Please enter Group Description");
                    }

                } else {
                    groupName = groupNameEdit.getText().toString();
                    groupDescription = groupDescEdit.getText().toString();
                    if (groupName.equalsIgnoreCase("")) {
                        ToastC.show(getActivity(), "Please enter Group Name");
                    } else if (!groupDescription.equalsIgnoreCase("")) {
                        // When creating, createIds is cleared and refilled from the adapter
                        // selection on each click, so it holds exactly what is ticked now.
                        createIds.clear();
                        for (int i = 0; i < tickedIds.size(); i++) {
                            createIds.add(tickedIds.get(i));
                        }
                        if (createIds.size() > 0) {
                            addGroupMember();
                            session.keyboradHidden(groupDescEdit);
                            session.keyboradHidden(searchView);
                        } else {
                            ToastC.show(getActivity(), "Please select at least one attendee");
                        }
                    } else {
                        ToastC.show(getActivity(), "Please enter Group Description");
                    }
                }

            }
        });

        editPictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, the storage and camera permissions must be granted at runtime
                // before the chooser opens; older versions go straight to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraPermissionGranted()) {
                        loadCamera();
                    } else {
                        requestPermission();
                    }
                } else {
                    loadCamera();
                }

            }
        });
    }

    /**
     * Puts both paging modes back on page 1 and allows more loading again; setQuery with an empty
     * string empties the search box.
     */
    private void resetValue() {
        searchFilter = "";
        currentPage = 1;
        hasMore = true;
        searchPage = 1;
        searchKeyword = "";
        searchView.setQuery("", true);
    }

    /**
     * A non-empty query restarts search paging at page 1 and asks for it as type 4; an empty one
     * resets everything and reloads the plain list through clearSearchList as type 5.
     */
    private void searchData(String query) {
        if (query.length() > 0) {
            currentPage = 1;
            hasMore = true;
            searchPage = 1;
            searchKeyword = query;
            getAttendeeeByKeyword();
        } else {
            searchKeyword = "";
            resetValue();
            clearSearchList();
            session.keyboradHidden(searchView);
        }

    }

    // API calling method load data without pagination
    private void getList() {
        // Both branches send the same parameters; GlobalData.checkForUIDVersion only chooses the
        // endpoint. Keyword, filter and category are empty, and the reply type 0 sets
        // totalPagesList.
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        "", currentPage, "",
                        "", selectedAttendees.toString(), "0", ""), 0, true, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        "", currentPage, "",
                        "", selectedAttendees.toString(), "0", ""), 0, true, this);
            }
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }

    // API calling method load data with pagination
    private void getNextAttendeePage() {
        // Called by the scroll listener after it has increased currentPage; the reply comes back
        // as type 2, which keeps the totalPagesList learned from the first page.
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        "", currentPage, "",
                        "", selectedAttendees.toString(), "0", ""), 2, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        "", currentPage, "",
                        "", selectedAttendees.toString(), "0", ""), 2, false, this);
            }
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }


    /**
     * Sends the keyword and the session's category data for searchPage, which searchData has just
     * set to 1; answered as type 4. When offline nothing is sent and no message is shown.
     */
    private void getAttendeeeByKeyword() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        searchKeyword, searchPage, searchFilter,
                        session.getAttendeeMainCategoryData(), selectedAttendees.toString(), "0", ""), 4, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        searchKeyword, searchPage, searchFilter,
                        session.getAttendeeMainCategoryData(), selectedAttendees.toString(), "0", ""), 4, false, this);
            }
        }

    }

    /**
     * Called by the scroll listener after it has increased searchPage, with the same keyword and
     * filter; the reply type 1 refreshes totalPagesSearch before merging.
     */
    private void buttonLoadGulfoodSearch() {

        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        searchKeyword, searchPage, searchFilter,
                        session.getAttendeeMainCategoryData(), selectedAttendees.toString(), "0", ""), 1, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        searchKeyword, searchPage, searchFilter,
                        session.getAttendeeMainCategoryData(), selectedAttendees.toString(), "0", ""), 1, false, this);
            }
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }

    }

    /**
     * attendeeList is emptied before the request, then page currentPage (1 after resetValue) is
     * asked for with an empty keyword as type 5. When offline the search box and list are hidden
     * and a message is shown instead.
     */
    private void clearSearchList() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            attendeeList.clear();
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        searchKeyword, currentPage, searchFilter,
                        session.getAttendeeMainCategoryData(), selectedAttendees.toString(), "0", ""), 5, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(session.getToken(),
                        session.getEventId(),
                        session.getEventType(),
                        session.getUserId(),
                        searchKeyword, currentPage, searchFilter,
                        session.getAttendeeMainCategoryData(), selectedAttendees.toString(), "0", ""), 5, false, this);
            }
        } else {
            searchView.setVisibility(View.GONE);
            noDataText.setText("No Attendee Found");
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a multipart request with the picture file and the form fields, to the edit endpoint
     * with groupId and selectedIds, or to the create endpoint with createIds. Id lists go as
     * ArrayList.toString, so ids "12" and "15" become "[12, 15]". The reply is type 3.
     */
    private void addGroupMember() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (isEdit) {
                new VolleyRequest(getActivity(), MyUrls.EditAttendeGroup, Param.edit_photo_group(new File(imagePath)), Param.editgroupattendee(session.getEventId(),
                        session.getEventType(),
                        session.getToken(),
                        groupDescription,
                        selectedIds.toString(),
                        groupId,
                        groupName,
                        session.getUserId()), 3, true, this);
            } else {
                new VolleyRequest(getActivity(), MyUrls.create_attendee_group, Param.upload_photo_group(new File(imagePath)), Param.creategroupattendee(session.getEventId(),
                        session.getEventType(),
                        session.getToken(),
                        groupDescription,
                        createIds.toString(),
                        session.getUserId(),
                        groupName), 3, true, this);
            }

        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }

    /**
     * Each case parses the output as JSON and acts only when "success" equals "true", ignoring
     * case, and for list replies only when "data" is present; any exception is printed and that
     * reply is dropped.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        switch (volleyRequestResponse.type) {
            case 0:
                try {
                    JSONObject success = new JSONObject(volleyRequestResponse.output);
                    if (success.getString("success").equalsIgnoreCase("true")) {
                        if (success.has("data")) {
                            JSONObject jsonObjectArray = success.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectArray.getJSONArray("attendee_list");
                            // totalPagesList is set before loadAttendeeData because the
                            // trailing-row logic there compares currentPage with it.
                            totalPagesList = jsonObjectArray.getInt("list_total_pages");
                            loadAttendeeData(jsonArray);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject success = new JSONObject(volleyRequestResponse.output);

                    if (success.getString("success").equalsIgnoreCase("true")) {
                        if (success.has("data")) {
                            JSONObject jsonObjectArray = success.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectArray.getJSONArray("attendee_list");
                            // Keeps totalPagesSearch current for the next scroll check in
                            // paginationMethod.
                            totalPagesSearch = jsonObjectArray.getInt("list_total_pages");
                            loadAttendeeData(jsonArray);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject success = new JSONObject(volleyRequestResponse.output);
                    if (success.getString("success").equalsIgnoreCase("true")) {
                        if (success.has("data")) {
                            JSONObject jsonObjectArray = success.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectArray.getJSONArray("attendee_list");
                            // Only the rows are merged here; the page count from the first list
                            // reply stays in use.
                            loadAttendeeData(jsonArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(volleyRequestResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        // On success the values are written to GlobalData before MainActivity
                        // reloads with isGroup set to true; on failure the server's message is
                        // shown and the form stays open.
                        GlobalData.CURRENT_FRAG = 8;
                        GlobalData.chatModule = true;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isGroup", true);
                        ((MainActivity) (getActivity())).reloadFragment(bundle);
                    } else {
                        ToastC.show(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject success = new JSONObject(volleyRequestResponse.output);
                    if (success.getString("success").equalsIgnoreCase("true")) {
                        if (success.has("data")) {
                            // A new list object drops the rows of the previous list or search;
                            // pageMode becomes "1" before loadAttendeeData so the search counters
                            // apply to this first page.
                            attendeeList = new ArrayList<>();
                            JSONObject jsonObjectArray = success.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectArray.getJSONArray("attendee_list");
                            totalPagesSearch = jsonObjectArray.getInt("list_total_pages");
                            pageMode = "1";
                            loadAttendeeData(jsonArray);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    JSONObject success = new JSONObject(volleyRequestResponse.output);
                    if (success.getString("success").equalsIgnoreCase("true")) {
                        if (success.has("data")) {
                            // pageMode is set back to "0" before loadAttendeeData runs, so this
                            // first page is merged with the list's own paging counters.
                            attendeeList = new ArrayList<>();
                            JSONObject jsonObjectArray = success.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectArray.getJSONArray("attendee_list");
                            totalPagesList = jsonObjectArray.getInt("list_total_pages");
                            pageMode = "0";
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
     * The adapter is built over attendeeList and selectedIds, and the scroll listener is attached
     * afterwards so it always finds the layout manager set.
     */
    public void setRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GroupCreateAttendeeListAdapter(attendeeList, getActivity(), this, selectedIds);
        recyclerView.setAdapter(adapter);
        paginationMethod();
    }

    /**
     * The previous listener is removed first, so repeated calls leave exactly one listener on the
     * RecyclerView.
     */
    private void paginationMethod() {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Loads when the last visible row is within five of the end. With 21 rows (20
                // attendees plus the trailing null) the request fires once row 16 is visible,
                // since 21 <= 16 + 5.
                if (!loading && totalItemCount <= (lastVisiblePosition + 5) && hasMore) {
                    loading = true;
                    // When the current counter already equals the total, no request is sent and
                    // hasMore becomes false; resetValue or searchData sets it back to true.
                    if (pageMode.equalsIgnoreCase("0")) {
                        if (totalPagesList > currentPage) {
                            currentPage = currentPage + 1;
                            getNextAttendeePage();
                        } else {
                            hasMore = false;
                        }
                    } else {
                        if (totalPagesSearch > searchPage) {
                            searchPage = searchPage + 1;
                            buttonLoadGulfoodSearch();
                        } else {
                            hasMore = false;
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Builds the rows of one reply, removes the trailing null left by the previous page, adds a
     * new trailing null when pages remain, marks ticked rows, toggles the empty message and hands
     * the list to the adapter.
     */
    private void loadAttendeeData(JSONArray jsonArray) {

        ArrayList<GroupAttendeeList> tempList = new ArrayList<>();
        try {
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject res = jsonArray.getJSONObject(k);
                // getString throws when a key is missing, and the catch at the end then skips the
                // whole page, including the visibility and adapter updates.
                attendeeId = res.getString("Id");
                attendeeFirstName = res.getString("Firstname");
                attendeeLastName = res.getString("Lastname");
                attendeeCompany = res.getString("Company_name");
                attendeeTitle = res.getString("Title");
                attendeeEmail = res.getString("Email");
                attendeeLogo = res.getString("Logo");

                // Every row starts unchecked; the loop below sets the check from selectedIds.
                tempList.add(new GroupAttendeeList(attendeeId, attendeeFirstName, attendeeLastName, attendeeCompany, attendeeTitle, attendeeEmail, attendeeLogo, false));

            }

            if (pageMode.equalsIgnoreCase("0")) {
                // Any page after the first removes the last row, which is the null appended when
                // the previous page arrived.
                if (currentPage != 1 && attendeeList.size() != 0) {
                    attendeeList.remove(attendeeList.size() - 1);
                }
                // With totalPagesList 3: page 1 gives 20 rows plus null, page 2 removes that null
                // and adds 20 plus null, page 3 removes it and adds 20 with no null, ending at 60
                // rows.
                if (totalPagesList > 1 && currentPage != totalPagesList) {
                    if (tempList.size() != 0) {
                        tempList.add(null);
                    }
                }
            } else {
                if (searchPage != 1 && attendeeList.size() != 0) {
                    attendeeList.remove(attendeeList.size() - 1);
                }
                if (totalPagesSearch > 1 && searchPage != totalPagesSearch) {
                    if (tempList.size() != 0) {
                        tempList.add(null);
                    }
                }
            }

            // An empty page adds nothing, and no trailing null is appended for it either.
            if (tempList.size() != 0) {
                attendeeList.addAll(tempList);
            }
            if (attendeeList.size() > 0) {
                // The loop stops at the trailing null row, if any. Rows matching an id in
                // selectedIds are marked checked.
                for (int i = 0; i < attendeeList.size() && attendeeList.get(i) != null; i++) {
                    for (int j = 0; j < selectedIds.size(); j++) {
                        if (attendeeList.get(i).getId().equalsIgnoreCase(selectedIds.get(j))) {
                            attendeeList.get(i).setIscheck(true);
                        }
                    }
                }
            }
            // The empty message shows only when no row at all is loaded, so an empty later page
            // keeps the rows already shown.
            if (attendeeList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("No Attendee found");
                recyclerView.setVisibility(View.GONE);
            }
            // loading is cleared only here, after a page has been merged, so scroll events during
            // a pending request send nothing.
            new setListview().execute();
            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground does nothing; onPostExecute runs on the main thread, so updateList gets the
     * current attendeeList after one round trip through the main loop. Because types 4 and 5
     * replace attendeeList with a new object, this call is how the adapter receives it.
     */
    public class setListview extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.updateList(attendeeList);
        }
    }

    /**
     * Handles three request codes: 1 for the camera photo, which is sent on to cropping;
     * RESULT_LOAD_IMAGE for the gallery; 2 for the crop result. Each picture result sets
     * profileImage and imagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {
                if (resultCode == getActivity().RESULT_OK) {
                    // On Samsung devices performCrop also decodes, rotates and re-saves the full
                    // photo, and that runs on a new thread while a non-cancellable dialog is
                    // shown; performCrop dismisses the dialog.
                    if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                        if (cameraImageUri != null) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            Thread cropthread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    performCrop(cameraImageUri);
                                }
                            });
                            cropthread.start();


                        }
                    } else {
                        // On other makers the crop starts from the camera URI directly on the
                        // calling thread, with no progress dialog.
                        performCrop(cameraImageUri);
                    }
                }
            } else if (requestCode == RESULT_LOAD_IMAGE) {
                try {
                    Bundle extras = data.getExtras();
                    // A picker that honoured the crop extras returns the bitmap in "data";
                    // otherwise the result carries a content URI, which is decoded and shown.
                    if (extras != null && extras.getParcelable("data") != null) {
                        //Get image
                        Bitmap photo = extras.getParcelable("data");
                        profileImage.setImageBitmap(photo);
                        // The inline bitmap has no file, so it is saved to MediaStore first to
                        // obtain a path for the upload.
                        Uri photoUri = getImageUri(getActivity(), photo);
                        imagePath = getRealPathFromURI(photoUri);
                    } else {
                        try {
                            final Uri imageUri = data.getData();
                            final InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                            final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                            profileImage.setImageBitmap(selectedImage);
                            imagePath = getRealPathFromURI(imageUri);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {

                // The crop activity returns its 256x256 bitmap in "data"; the else branch handles
                // a crop app that returns a URI instead.
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    //Get image
                    Bitmap photo = extras.getParcelable("data");
                    profileImage.setImageBitmap(photo);
                    Uri photoUri = getImageUri(getActivity(), photo);
                    imagePath = getRealPathFromURI(photoUri);
                } else {
                    try {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        profileImage.setImageBitmap(selectedImage);
                        imagePath = getRealPathFromURI(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system crop activity with a square 256x256 result returned inline, which arrives
     * as request code 2. On Samsung devices, the URI passed is the rotated copy made by
     * getRotatedImageUri.
     */
    private void performCrop(Uri imageUri) {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                cropIntent.setDataAndType(getRotatedImageUri(imageUri), "image/*");
            } else {
                cropIntent.setDataAndType(imageUri, "image/*");
            }
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // The crop result is 256 px square, while the gallery intent in loadCamera asks for
            // 200 px.
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("return-data", true);
            //retrieve data on return
            startActivityForResult(cropIntent, 2);
            // The dialog is dismissed whether the crop activity started or not, and also when an
            // exception was thrown first.
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * && binds tighter than ||, so this is true below Android M, and otherwise only when both the
     * storage-write and the camera permission are granted.
     */
    public boolean isCameraPermissionGranted() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Collects only the permissions not yet granted and asks for them in a single
     * requestPermissions call under code 124; when both are already granted nothing is requested.
     */
    public void requestPermission() {
        deniedPermissions = new ArrayList<String>();
        deniedPermissions.clear();
        requiredPermissions = new ArrayList<String>();
        requiredPermissions.clear();
        if (!addPermission(requiredPermissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedPermissions.add("Write External Storage");
        }
        if (!addPermission(requiredPermissions, android.Manifest.permission.CAMERA)) {
            deniedPermissions.add("Camera");
        }
        String[] permissionsToRequest;
        if (requiredPermissions.size() > 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsToRequest = new String[requiredPermissions.size()];
                permissionsToRequest = requiredPermissions.toArray(permissionsToRequest);
                requestPermissions(permissionsToRequest, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }

    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only on Android M
     * or later when it is not granted and shouldShowRequestPermissionRationale returns false; in
     * every other case it returns true.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if ((getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Queries the MediaStore DATA column for the URI and reads it from the first row, giving a
     * file-system path for the upload and for ExifInterface.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "Title" and returns that item's URI,
     * parsed from the string insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Decodes the full-size photo, rotates it according to its EXIF orientation and saves the
     * result as a new MediaStore image; returns null when decoding yields no bitmap or throws
     * IOException.
     */
    private Uri getRotatedImageUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            Bitmap rotatedBitmap = null;
            if (bitmap != null) {
                rotatedBitmap = rotateImageIfRequired(bitmap, uri);
                return getImageUri(getActivity(), rotatedBitmap);
            } else
                return null;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the orientation tag from the file behind the URI. A photo tagged ORIENTATION_ROTATE_90
     * at 4000x3000 comes back as a 3000x4000 bitmap; any other value, including the flip values,
     * returns the image unchanged, and an exception returns null.
     */
    public Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        try {

            ExifInterface exif = new ExifInterface(getRealPathFromURI(selectedImage));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(img, 90);

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(img, 180);

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(img, 270);

                default:
                    return img;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rotates through a Matrix over the whole bitmap; filter true smooths the resampled pixels,
     * and the width and height swap for 90 and 270 degrees.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Offers two choices: index 0 opens the gallery picker, index 1 the camera.
     */
    private void loadCamera() {
        String titles[] = new String[]{"Gallery", "Camera"};
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Choose Image From")
                .items(titles)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            // The picker is wrapped in a chooser and asked for a 1:1 crop of 200
                            // px; when no app can handle it, the ActivityNotFoundException is
                            // printed and nothing is shown to the user.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            //set crop properties
                            intent.putExtra("crop", "true");
                            //indicate aspect of desired crop
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("outputX", 200);
                            intent.putExtra("outputY", 200);
                            //retrieve data on return
                            try {
                                intent.putExtra("return-data", true);
                                startActivityForResult(Intent.createChooser(intent,
                                        "Complete action using"), RESULT_LOAD_IMAGE);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (which == 1) {
                            cameraValues = new ContentValues();
                            cameraValues.put(MediaStore.Images.Media.TITLE, "New Picture");
                            cameraValues.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                            // The MediaStore row is created before the camera starts and its URI
                            // is kept in a field, because with EXTRA_OUTPUT the photo is written
                            // there and onActivityResult for code 1 finds it only through
                            // cameraImageUri.
                            cameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraValues);
                            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(cameraIntent, 1);
                        }
                    }
                })
                .build();

        dialog.show();

    }
}
