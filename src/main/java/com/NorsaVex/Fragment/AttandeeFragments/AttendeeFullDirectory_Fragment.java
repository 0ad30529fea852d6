/*
 * Loads attendee records from the server page by page and shows them in a RecyclerView, with a
 * searchable category list above them for list type "0". onCreateView reads the list type from the
 * arguments, wires up the views and calls getAttendees for page 1. Each answer in
 * getVolleyRequestResponse appends its records to the shared attendees list and refreshes
 * DirectoryAdapter; while page is below totalPages, it raises page and calls getAttendees again.
 * DirectoryAdapter reads attendees and listType straight from the fragment, so its rows and
 * company headers reflect whatever the latest answer left in that list.
 */
package com.NorsaVex.Fragment.AttandeeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Attendee.AttendeeMainCategoryAdapter;
import com.NorsaVex.Bean.Attendee.AttendeeCategoryList;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The attendee directory, one page of the attendee tabs. List type "0" lists every attendee under
 * the filterable category list, "1" lists them by company under a header per company, and "2"
 * (AttendeeMyContact_Fragment) lists the user's favourites (asked with favoritesOnly "1"). All
 * pages of the server's list are loaded one after the other.
 */
public class AttendeeFullDirectory_Fragment extends Fragment implements VolleyInterface {
    /**
     * Starts as "0" and is overwritten from the "listType" argument in onCreateView.
     */
    public String listType = "0";
    public SessionManager sessionManager;
    public RecyclerView attendeeRecycler, categoryRecycler;
    public SearchView categorySearch;
    public TextView noDataText;
    /**
     * Raw attendee JSON objects gathered across every page; nothing in this class clears it, so
     * each answer adds to the records already held.
     */
    public List<JSONObject> attendees = new ArrayList<>();
    public List<AttendeeCategoryList.AttendeeCategory> categories = new ArrayList<>();
    public AttendeeMainCategoryAdapter categoryAdapter;
    public DirectoryAdapter directoryAdapter;
    /**
     * page is the next page to request, starting at 1. totalPages comes from each answer's
     * "list_total_pages", and the chained requests end once page reaches it.
     */
    public int page = 1, totalPages = 1;

    public AttendeeFullDirectory_Fragment() {
        this("0");
    }

    /**
     * The type is stored in the argument Bundle because onCreateView reads it back from
     * getArguments(); the no-argument constructor passes "0".
     */
    public AttendeeFullDirectory_Fragment(String listType) {
        Bundle args = new Bundle();
        args.putString("listType", listType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendee_directory, container, false);
        // Falls back to "0" when the key is absent.
        listType = getArguments().getString("listType", "0");
        sessionManager = new SessionManager(getActivity());
        attendeeRecycler = view.findViewById(R.id.rv_attendeeDirectory);
        categoryRecycler = view.findViewById(R.id.rv_attendeeCategory);
        categorySearch = view.findViewById(R.id.search_category);
        noDataText = view.findViewById(R.id.txt_directoryEmpty);
        attendeeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        directoryAdapter = new DirectoryAdapter();
        attendeeRecycler.setAdapter(directoryAdapter);
        // Typing filters only the category adapter. The null check covers the time before the
        // first answer, and list types other than "0", for which no category adapter is created.
        categorySearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (categoryAdapter != null) {
                    categoryAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        getAttendees();
        return view;
    }

    private void getAttendees() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // Picks the UID endpoint when GlobalData.checkForUIDVersion() is true. The favourites
            // argument is "1" only for list type "2" and "0" for the others. page is read at call
            // time, so each chained call asks for the next page.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, GlobalData.checkForUIDVersion() ? MyUrls.getAttendeeListNewUid : MyUrls.getAttendeeListNew,
                    Param.getAttendeeListNew(sessionManager.getToken(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getUserId(),
                            "", page, "", "", "[]", listType.equals("2") ? "1" : "0", ""), 0, false, this);
        } else {
            // When offline, nothing is requested and the message takes the place of the list; the
            // chain of page requests also stops here.
            noDataText.setText(getString(R.string.noInernet));
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        // Drops answers that arrive after the view is gone, since the fields below point at views
        // of that layout.
        if (getView() == null || response.output == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.output);
            // Any "success" value other than "true" (case ignored), including a missing key, shows
            // the server's message and ends the paging.
            if (!json.optString("success").equalsIgnoreCase("true")) {
                noDataText.setText(json.optString("message"));
                noDataText.setVisibility(View.VISIBLE);
                return;
            }
            JSONObject data = json.getJSONObject("data");
            // A missing count is treated as one page, so only page 1 is fetched.
            totalPages = data.optInt("list_total_pages", 1);
            JSONArray list = data.getJSONArray("attendee_list");
            for (int i = 0; i < list.length(); i++) {
                attendees.add(list.getJSONObject(i));
            }
            JSONArray categoryArray = data.optJSONArray("category_list");
            // Categories are built only from the first page of the full directory, so the category
            // adapter is created at most once per chain and later pages' category lists are
            // ignored.
            if (page == 1 && listType.equals("0") && categoryArray != null && categoryArray.length() > 0) {
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject category = categoryArray.getJSONObject(i);
                    categories.add(new AttendeeCategoryList.AttendeeCategory(category.getString("id"), category.getString("category")));
                }
                categoryAdapter = new AttendeeMainCategoryAdapter(categories, getActivity());
                categoryRecycler.setAdapter(categoryAdapter);
                categoryRecycler.setVisibility(View.VISIBLE);
                categorySearch.setVisibility(View.VISIBLE);
            }
            if (listType.equals("1")) {
                // The whole gathered list is sorted, not just the new page, so rows of the same
                // company sit together, which the header check in onBindViewHolder relies on. For
                // example, companies "b", "A", "a" sort to "A", "a", "b": "A" gets a header, "a"
                // matches it ignoring case and gets none, and "b" gets one.
                Collections.sort(attendees, (a, b) -> a.optString("Company_name").compareToIgnoreCase(b.optString("Company_name")));
            }
            directoryAdapter.notifyDataSetChanged();
            noDataText.setText("No Attendee Found");
            // The empty text shows only when no records have been gathered after this page.
            noDataText.setVisibility(attendees.isEmpty() ? View.VISIBLE : View.GONE);
            // Each next request is sent from the answer to the one before, so pages load one at a
            // time; with totalPages 3 the calls ask for pages 1, 2 and then 3.
            if (page < totalPages) {
                page++;
                getAttendees();
            }
        } catch (Exception e) {
            // A parse failure is only logged, which also stops the page chain.
            e.printStackTrace();
        }
    }

    /**
     * Attendee rows: name and "title, company"; in the by-company list a header names each new
     * company. A tap opens the attendee's detail screen (22).
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendee_directory, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are read straight from the fragment's attendees list, so they follow its
            // sorting and appending.
            final JSONObject attendee = attendees.get(position);
            String company = attendee.optString("Company_name");
            holder.nameText.setText(attendee.optString("Firstname") + " " + attendee.optString("Lastname"));
            // In the by-company list the company moves into the header, so the second line shows
            // the title alone; the other lists show "title, company".
            holder.subText.setText(listType.equals("1") ? attendee.optString("Title") : attendee.optString("Title") + ", " + company);
            // A header is due when the previous row's company differs, ignoring case; position 0
            // always starts one. The header text is set on every row, even when the header is
            // hidden.
            boolean newCompany = position == 0 || !attendees.get(position - 1).optString("Company_name").equalsIgnoreCase(company);
            holder.companyHeader.setText(company);
            holder.companyHeader.setVisibility(listType.equals("1") && newCompany ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen id goes in a static SessionManager field for the next screen. The
                    // current screen id is pushed on the global stack before switching to 22, so
                    // going back returns here.
                    SessionManager.AttenDeeId = attendee.optString("Id");
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 22;
                    ((MainActivity) getActivity()).loadFragment();
                }
            });
        }

        @Override
        public int getItemCount() {
            return attendees.size();
        }

        /**
         * Holds the three text views, looked up once for each inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView companyHeader, nameText, subText;

            public ViewHolder(View itemView) {
                super(itemView);
                companyHeader = itemView.findViewById(R.id.txt_companyHeader);
                nameText = itemView.findViewById(R.id.txt_attendeeName);
                subText = itemView.findViewById(R.id.txt_attendeeSub);
            }
        }
    }
}
