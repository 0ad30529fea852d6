/*
 * Lets the user pick notification recipients in one of three modes, chosen by the "type" argument:
 * a paged, searchable attendee list fetched from the server, a group list filtered on the device,
 * or a module list shown for display only. Attendee pages come back through
 * getVolleyRequestResponse, keyed by request type. loadAttendeeData then merges each page into
 * attendances, using listType and the page counters that the search and scroll listeners set.
 * Group search filters the full group list stored in the session, not server data. On update, the
 * adapter's selection is saved to the session as JSON, the host's back stack is handled and an
 * update broadcast is sent.
 */
package com.NorsaVex.Fragment.Notifications;

import app.common.util.helpers.SharedHelpers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.AttandeeGroupAdapter;
import com.NorsaVex.Adapter.Attendee.SelectAttendeeAdapter;
import com.NorsaVex.Adapter.CustomSpinnerAdapter;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.Bean.AttendeeGroup;
import com.NorsaVex.Bean.CustomSpinnerModel;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives its own network responses: every VolleyRequest built here passes this fragment as the
 * callback, along with a type number that getVolleyRequestResponse switches on.
 */
public class SelectAttendeeFragment extends Fragment implements VolleyInterface {
    public SelectAttendeeAdapter attendeeAdapter;
    public AttandeeGroupAdapter attendeeGroupAdapter;
    public ArrayList<AttendeeGroup> attendeeGroups, selectedAttendeeGroups;
    public Bundle arguments;
    public RecyclerView recyclerView;
    /**
     * Rows for the attendee adapter. First-page responses replace this field with a new list, so
     * code must read the field rather than keep an earlier reference. A trailing null entry marks
     * that another page can follow.
     */
    public List<Attendance> attendances;
    public ArrayList<Attendance> selectedAttendees;
    public String fragmentType = "";
    public TextView noDataText;
    public ArrayList<CustomSpinnerModel> moduleList;
    public SessionManager sessionManager;
    public SearchView searchView;
    public String searchKeyword = "";
    /**
     * Page counter for keyword results; currentPage and totalPages play the same part for the
     * unfiltered list.
     */
    public int keywordPage = 1;
    public String searchFilter = "";
    public String attendeeId, firstName, lastName, companyName, title, email, logo, fullName;
    public Button updateButton;
    /**
     * Sent as its JSON text with every attendee request; no code in this class adds to it.
     */
    public JSONArray selectedFilters = new JSONArray();
    public LinearLayoutManager layoutManager;
    public int totalItemCount;
    public int lastVisibleItemPosition;
    public int currentPage = 1;
    public int keywordTotalPages;
    /**
     * "0" while the unfiltered list is shown and "1" after a keyword search; loadAttendeeData and
     * the scroll listener read it to pick which pair of page counters applies.
     */
    public String listType = "0";
    public int totalPages;
    /**
     * Set false by the scroll listener once the last page has been asked for; reset to true by a
     * new keyword or by resetValue.
     */
    public boolean hasMorePages = true;
    public boolean isLoading = false;
    /**
     * Kept so that paginationMethod can remove the previous listener before adding a new one,
     * which stops listeners from stacking.
     */
    public RecyclerView.OnScrollListener scrollListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_attendee, container, false);
        // The host must be MainActivity, since it is cast to it here and in the button handler.
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        GlobalData.hideSoftKeyboard(getActivity());
        sessionManager = new SessionManager(getActivity());
        attendances = new ArrayList<>();
        selectedAttendees = new ArrayList<>();
        attendeeGroups = new ArrayList<>();
        selectedAttendeeGroups = new ArrayList<>();
        moduleList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.rvAttendee);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        updateButton = view.findViewById(R.id.btnUpdate);
        searchView = view.findViewById(R.id.searchView);
        ((MainActivity) getActivity()).hideSearchViewUnderline(searchView);
        noDataText = view.findViewById(R.id.tvNoData);
        // The cast needs the button's background to be a GradientDrawable. It is tinted with the
        // session's top color, and the text gets the session's top text color.
        GradientDrawable buttonBackground = (GradientDrawable) updateButton.getBackground();
        SharedHelpers.applyTopBackColor(sessionManager, buttonBackground);
        updateButton.setTextColor(Color.parseColor(sessionManager.getTopTextColor()));

        //Receiving data bundle
        arguments = getArguments();
        if (arguments != null) {
            // The bundle must carry a "type" string, because the value is compared right away.
            fragmentType = arguments.getString("type");

            if (fragmentType.equalsIgnoreCase("AttendeeList")) {
                updateButton.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                // A missing selection becomes an empty list, so the adapter is never built with
                // null.
                selectedAttendees = (ArrayList<Attendance>) arguments.getSerializable("selected_attendee_list");
                if (selectedAttendees == null) {
                    selectedAttendees = new ArrayList<>();
                }
                attendeeAdapter = new SelectAttendeeAdapter(getActivity(), attendances, selectedAttendees);
                recyclerView.setAdapter(attendeeAdapter);
                // Requests page 1 of the unfiltered list as type 0, then paginationMethod fetches
                // later pages as the user nears the end.
                getAttendeee();
                paginationMethod();

                // set listener on search view
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            if (newText.length() > 0) {
                                // A submitted keyword restarts both counters and paging, then
                                // fetches result page 1 as type 4, whose response replaces the
                                // list.
                                currentPage = 1;
                                hasMorePages = true;
                                keywordPage = 1;
                                searchKeyword = newText;
                                getAttendeeeByKeyword();

                                sessionManager.keyboradHidden(searchView);

                            } else {
                                // An empty submit clears the keyword and counters, then reloads
                                // page 1 of the unfiltered list.
                                resetValue();
                                clearSearchList();
                                sessionManager.keyboradHidden(searchView);

                            }
                        }

                        // Returning false leaves the SearchView to its default handling of the
                        // event.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            // Each keystroke sends its own page-1 keyword request. Typing "ann"
                            // sends three requests, and the list ends up showing whichever type 4
                            // response is handled last.
                            if (newText.length() > 0) {
                                currentPage = 1;
                                hasMorePages = true;
                                keywordPage = 1;
                                searchKeyword = newText;
                                getAttendeeeByKeyword();

                            } else {
                                resetValue();
                                clearSearchList();
                                sessionManager.keyboradHidden(searchView);

                            }
                        }
                        // This keyboard hide runs even without network, unlike the branch above.
                        if (newText.length() == 0) {
                            GlobalData.hideSoftKeyboard(getActivity());
                        }
                        return false;
                    }
                });
            } else if (fragmentType.equalsIgnoreCase("AttendeeGroup")) {
                updateButton.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                // attendeeGroups keeps the object passed to the group adapter, so later filtering
                // refills it in place rather than replacing it.
                attendeeGroups = (ArrayList<AttendeeGroup>) arguments.getSerializable("attendee_group_list");
                selectedAttendeeGroups = (ArrayList<AttendeeGroup>) arguments.getSerializable("selected_attendee_group_list");
                if (selectedAttendeeGroups == null) {
                    selectedAttendeeGroups = new ArrayList<>();
                }
                attendeeGroupAdapter = new AttandeeGroupAdapter(getActivity(), attendeeGroups, selectedAttendeeGroups);
                recyclerView.setAdapter(attendeeGroupAdapter);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            if (newText.length() > 0) {
                                // Filtering is done locally on the session's full group list,
                                // although the network check still gates it.
                                filter(newText);
                                sessionManager.keyboradHidden(searchView);

                            } else {
                                // An empty submit restores every group from the session.
                                clearGroupList();
                                sessionManager.keyboradHidden(searchView);

                            }

                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (GlobalData.isNetworkAvailable(getActivity())) {
                            if (newText.length() > 0) {
                                // The keyboard stays up while the user types.
                                filter(newText);

                            } else {
                                clearGroupList();
                                sessionManager.keyboradHidden(searchView);

                            }
                        }

                        return false;
                    }
                });
            } else if (fragmentType.equalsIgnoreCase("Modules")) {
                // Module mode only displays a list: the button and search are hidden, and the
                // click handler below has no branch for it.
                updateButton.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                moduleList = (ArrayList<CustomSpinnerModel>) arguments.getSerializable("module");
                CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), moduleList);
                recyclerView.setAdapter(customSpinnerAdapter);
            }

        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragmentType.equalsIgnoreCase("AttendeeList")) {
                    // The adapter's selection replaces the field and is saved to the session
                    // before the broadcast is sent, so a receiver that reads the session sees the
                    // new selection.
                    selectedAttendees = attendeeAdapter.getSelectedList();
                    saveAttendeeList(selectedAttendees);
                    ((MainActivity) getActivity()).handleBackStack();
                    SharedHelpers.sendBroadcastAction("com.NorsaVex.updateSendNotificationData", getActivity());
                } else if (fragmentType.equalsIgnoreCase("AttendeeGroup")) {
                    // Same order as the attendee branch, using the group session key.
                    selectedAttendeeGroups = attendeeGroupAdapter.getSelectedList();
                    saveAttendeeGroupList(selectedAttendeeGroups);
                    ((MainActivity) getActivity()).handleBackStack();
                    SharedHelpers.sendBroadcastAction("com.NorsaVex.updateSendNotificationData", getActivity());
                }
            }
        });

        return view;
    }

    /**
     * Reloads the unfiltered list as a type 0 request, which rebuilds attendances with the Select
     * All row. Callers run resetValue first, so the keyword is empty and currentPage is 1.
     */
    private void clearSearchList() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            attendances.clear();
            // Both branches send the same parameters; checkForUIDVersion only chooses the endpoint
            // that receives them.
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, currentPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 0, true, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, currentPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 0, true, this);
            }
        }


    }

    /**
     * Fetches currentPage of the current list as type 0. From onCreateView, currentPage is still
     * 1.
     */
    private void getAttendeee() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, currentPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 0, true, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, currentPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 0, true, this);
            }
        }


    }

    /**
     * Fetches keywordPage as type 4, whose response replaces attendances and switches listType to
     * "1".
     */
    private void getAttendeeeByKeyword() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, keywordPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 4, true, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, keywordPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 4, true, this);
            }
        }

    }

    /**
     * Fetches currentPage, already advanced by the scroll listener, as type 1, and that response
     * is appended. Passes false where first-page requests pass true.
     */
    private void getNextAttendeePage() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, currentPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 1, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, currentPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 1, false, this);
            }
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
            // The page is asked for again on a later scroll.
            currentPage--;
            // Clearing isLoading lets the scroll listener fire again.
            isLoading = false;
        }
    }

    /**
     * Keyword counterpart of getNextAttendeePage: fetches page keywordPage as type 5, which
     * appends to the search results.
     */
    private void buttonLoadGulfoodSearch() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (GlobalData.checkForUIDVersion()) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNewUid, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, keywordPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 5, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAttendeeListNew, Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(), searchKeyword, keywordPage, searchFilter, sessionManager.getAttendeeMainCategoryData(), selectedFilters.toString(), "0", ""), 5, false, this);
            }
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
            // Undoes the scroll listener's keywordPage++ so the same page is retried later.
            keywordPage--;
            isLoading = false;
        }
    }

    /**
     * Stores the selection in the session as a Gson JSON array of Attendance objects.
     */
    private void saveAttendeeList(ArrayList<Attendance> attendances) {
        Gson gson = new Gson();
        String strList = gson.toJson(attendances);
        sessionManager.setAttendeeList(strList);
    }

    private void saveAttendeeGroupList(ArrayList<AttendeeGroup> attendeeGroups) {
        Gson gson = new Gson();
        String strList = gson.toJson(attendeeGroups);
        sessionManager.setAttendeeGroupList(strList);
    }

    /**
     * Writes the full group list under the session key that filter and clearGroupList read back.
     */
    private void saveAttendeeGroupListAll(ArrayList<AttendeeGroup> attendeeGroups) {
        Gson gson = new Gson();
        String strList = gson.toJson(attendeeGroups);
        sessionManager.setAttendeeGroupListAll(strList);
    }

    /**
     * Restores the group list after the search text is emptied: it shows the list again and
     * refills attendeeGroups in place with every group from the session's full list.
     */
    public void clearGroupList() {
        noDataText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        attendeeGroups.clear();
        // The session must hold the full group list as a JSON array before this runs, because the
        // result is iterated directly.
        ArrayList<AttendeeGroup> storedGroups = getSelectedAttendeeGroupAll(sessionManager.getAttendeeGroupListAll());
        for (AttendeeGroup attendeeGroup : storedGroups) {
            attendeeGroups.add(attendeeGroup);
        }
        attendeeGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Narrows attendeeGroups in place to names that contain the text, ignoring case. Each call
     * filters the full set kept in the session, as clearGroupList restores it, so a shorter text
     * widens the list again.
     */
    public void filter(String text) {
        List<AttendeeGroup> temp = new ArrayList<>();
        for (AttendeeGroup group : getSelectedAttendeeGroupAll(sessionManager.getAttendeeGroupListAll())) {
            // Matching is a case-insensitive substring test. For example, "sp" matches both
            // "Speakers" and "VIP Spouses".
            if (group.getName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(group);
            }
        }

        // When nothing matches, the list is left as it was and only hidden.
        if (temp.size() > 0) {
            //update recyclerview
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            attendeeGroups.clear();
            for (AttendeeGroup attendeeGroup : temp) {
                attendeeGroups.add(attendeeGroup);
            }
            attendeeGroupAdapter.notifyDataSetChanged();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


    }


    /**
     * Parses session JSON into group objects. The TypeToken carries the generic element type,
     * which erasure would drop from a plain class literal.
     */
    private ArrayList<AttendeeGroup> getSelectedAttendeeGroupAll(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AttendeeGroup>>() {
        }.getType();
        ArrayList<AttendeeGroup> groups = gson.fromJson(json, type);
        return groups;
    }


    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        // Types 0 and 4 are first pages that replace the list; types 1 and 5 are later pages that
        // are appended. A response whose success is not "true", or that has no "data", leaves the
        // list as it was.
        switch (volleyRequestResponse.type) {
            case 0:
                try {
                    JSONObject data = new JSONObject(volleyRequestResponse.output);
                    if (data.getString("success").equalsIgnoreCase("true")) {
                        if (data.has("data")) {
                            attendances = new ArrayList<>();
                            // A fresh unfiltered list begins with a Select All row whose id is
                            // "0". A first page of 20 attendees therefore gives 21 rows, plus the
                            // trailing null if more pages follow.
                            attendances.add(new Attendance("0", "Select All"));

                            JSONObject object = data.getJSONObject("data");
                            JSONArray attendeeArray = object.getJSONArray("attendee_list");
                            // totalPages is read only from first pages; type 1 responses keep the
                            // value stored here.
                            totalPages = object.getInt("list_total_pages");
                            // Set before loadAttendeeData, which reads it to choose the plain
                            // page counters.
                            listType = "0";
                            loadAttendeeData(attendeeArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject data = new JSONObject(volleyRequestResponse.output);
                    if (data.getString("success").equalsIgnoreCase("true")) {
                        if (data.has("data")) {

                            JSONObject object = data.getJSONObject("data");
                            JSONArray attendeeArray = object.getJSONArray("attendee_list");
                            // currentPage already holds this page's number, so loadAttendeeData
                            // can drop the old trailing null and decide whether to add a new one.
                            loadAttendeeData(attendeeArray);

                        }
                    } else {
                        // A refused page is asked for again on a later scroll.
                        currentPage--;
                        isLoading = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject data = new JSONObject(volleyRequestResponse.output);
                    if (data.getString("success").equalsIgnoreCase("true")) {
                        if (data.has("data")) {
                            // Keyword results start without a Select All row.
                            attendances = new ArrayList<>();
                            JSONObject object = data.getJSONObject("data");
                            JSONArray attendeeArray = object.getJSONArray("attendee_list");
                            keywordTotalPages = object.getInt("list_total_pages");
                            listType = "1";
                            loadAttendeeData(attendeeArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    JSONObject data = new JSONObject(volleyRequestResponse.output);
                    if (data.getString("success").equalsIgnoreCase("true")) {
                        if (data.has("data")) {
                            JSONObject object = data.getJSONObject("data");
                            JSONArray attendeeArray = object.getJSONArray("attendee_list");
                            // Unlike type 1, each further keyword page refreshes the total page
                            // count.
                            keywordTotalPages = object.getInt("list_total_pages");
                            loadAttendeeData(attendeeArray);
                        }
                    } else {
                        // A refused keyword page undoes the increment and clears isLoading, as in
                        // case 1.
                        keywordPage--;
                        isLoading = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    private void loadAttendeeData(JSONArray attendeeArray) {

        // Rows are parsed into a separate list first, so the placeholder handling below can treat
        // the existing list and the new page apart.
        ArrayList<Attendance> pageAttendees = new ArrayList<>();
        try {
            for (int a = 0; a < attendeeArray.length(); a++) {

                JSONObject attendeeObj = attendeeArray.getJSONObject(a);

                // getting all Values
                attendeeId = attendeeObj.getString("Id");
                firstName = attendeeObj.getString("Firstname");
                lastName = attendeeObj.getString("Lastname");
                companyName = attendeeObj.getString("Company_name");
                title = attendeeObj.getString("Title");
                email = attendeeObj.getString("Email");
                logo = attendeeObj.getString("Logo");
                fullName = firstName + " " + lastName;

                //creating an object and insert the calues inside the attendeelist
                Attendance attendee = new Attendance(attendeeId, firstName, lastName, companyName,
                        title, email, logo, "attendance", fullName,
                        attendeeObj.getString("is_favorites"), "1", "");

                pageAttendees.add(attendee);

            }

            // Example with totalPages 3: page 1 gives Select All, 20 rows and a null. Page 2
            // removes that null and adds 20 rows plus a new null. Page 3 removes the null and adds
            // no new one, since currentPage equals totalPages.
            if (listType.equalsIgnoreCase("0")) {
                // On later pages the last entry is the null placeholder left by the previous page,
                // so it is removed before new rows are appended.
                if (currentPage != 1) {
                    if (attendances.size() != 0) {
                        attendances.remove(attendances.size() - 1);
                    }
                }
                // The placeholder is added only when more pages remain and this page had rows.
                if (totalPages > 1 && currentPage != totalPages) {
                    if (pageAttendees.size() != 0) {
                        pageAttendees.add(null);
                    }
                }
            } else {
                // Same handling as above, driven by keywordPage and keywordTotalPages.
                if (keywordPage != 1) {
                    if (attendances.size() != 0) {
                        attendances.remove(attendances.size() - 1);
                    }
                }
                if (keywordTotalPages > 1 && keywordPage != keywordTotalPages) {
                    if (pageAttendees.size() != 0) {
                        pageAttendees.add(null);
                    }
                }
            }


            if (pageAttendees.size() != 0) {
                attendances.addAll(pageAttendees);
            }

            // Only a keyword search with no results can leave this empty, since an unfiltered
            // first page always holds the Select All row.
            if (attendances.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // The list is passed explicitly because the field may now be a different object
                // from the one the adapter was built with.
                attendeeAdapter.updateList(attendances);
            }

            // Reached only when parsing succeeds, which lets the scroll listener request the next
            // page.
            isLoading = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the scroll listener that triggers the next page. It works for both the unfiltered
     * and the keyword list, because it branches on listType at scroll time.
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
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Fires when the last visible row is within five rows of the end. With 22 rows,
                // showing row 17 or beyond triggers a load.
                if (!isLoading && (totalItemCount <= (lastVisibleItemPosition + 5)) && hasMorePages) {
                    // Set before the request and cleared in loadAttendeeData, or where the page
                    // cannot be had, so repeated scroll events cannot queue the same page twice.
                    isLoading = true; // Prevent multiple requests
                    if (listType.equalsIgnoreCase("0")) {
                        // The counter is advanced before the request; the request method or a
                        // refused response undoes it if the page cannot be had.
                        if (totalPages > currentPage) {
                            currentPage++;
                            getNextAttendeePage();
                        } else {
                            // Past the last page, hasMorePages turns false and stops further
                            // triggers until a new search resets it.
                            hasMorePages = false;
                        }
                    } else {
                        if (keywordTotalPages > keywordPage) {
                            keywordPage++;
                            buttonLoadGulfoodSearch();
                        } else {
                            hasMorePages = false;
                        }
                    }
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Returns the search state to the first page of the unfiltered list. listType is left alone
     * here and is set back to "0" by the next type 0 response.
     */
    private void resetValue() {
        searchFilter = "";
        currentPage = 1;
        hasMorePages = true;
        keywordPage = 1;
        searchKeyword = "";
    }
}
