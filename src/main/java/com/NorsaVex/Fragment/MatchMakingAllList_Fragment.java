/*
 * Lists one match-making module's matches, with paging driven by scrolling. getInstance packs the
 * module list and the tab's position into the arguments. onCreateView picks the module id, sets up
 * the adapter on the shared listingItems list and requests page 1. The scroll listener asks for
 * the next page near the end of the list while no request is in flight. Each answer removes the
 * trailing null loading row, appends the new items, adds a null again if pages remain, and hands
 * the list to the adapter.
 */
package com.NorsaVex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.MatchMaking.MatchMakingListAdapter;
import com.NorsaVex.Bean.MatchMaking.MatchMakingListingData;
import com.NorsaVex.Bean.MatchMaking.MatchMakingModuleNameData;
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

/**
 * One match-making tab: the server's matches for one module, paged, with a loading row (null)
 * while more pages remain. Answer: {data:{list:[...], total_pages}}.
 */
public class MatchMakingAllList_Fragment extends Fragment implements VolleyInterface {
    public ArrayList<MatchMakingModuleNameData.ModulesName> moduleNames;
    public String moduleId = "";
    public SessionManager sessionManager;
    public RecyclerView recyclerView;
    public TextView noDataText;
    public LinearLayoutManager layoutManager;
    public MatchMakingListAdapter adapter;
    public ArrayList<MatchMakingListingData> listingItems = new ArrayList<>();
    /**
     * page is the last page requested, starting at 1. totalPages comes from each answer and limits
     * the requests that scrolling triggers.
     */
    public int page = 1, totalPages = 1;
    /**
     * Set when a request is sent and cleared once an answer parses, so scroll events in between
     * don't request another page.
     */
    public boolean loading = false;

    public static Fragment getInstance(ArrayList<MatchMakingModuleNameData.ModulesName> moduleNames, ArrayList<String> titles, int position) {
        MatchMakingAllList_Fragment fragment = new MatchMakingAllList_Fragment();
        Bundle args = new Bundle();
        // Each tab gets the full module list plus its own position; onCreateView uses both to find
        // this tab's module.
        args.putSerializable("moduleNames", moduleNames);
        args.putStringArrayList("titles", titles);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matchmaking_list, container, false);
        moduleNames = (ArrayList<MatchMakingModuleNameData.ModulesName>) getArguments().getSerializable("moduleNames");
        // The position must be a valid index into moduleNames, or get throws.
        moduleId = moduleNames.get(getArguments().getInt("position")).getId();
        sessionManager = new SessionManager(getActivity());
        recyclerView = view.findViewById(R.id.rv_matchMaking);
        noDataText = view.findViewById(R.id.txt_matchEmpty);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given listingItems itself; later answers change that list and pass it
        // again through updateList.
        adapter = new MatchMakingListAdapter(getActivity(), listingItems, sessionManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last visible row is one of the final two. For example, with 11
                // rows (10 matches plus the loading row), reaching position 9 raises page to 2 and
                // requests it.
                if (!loading && page < totalPages && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    page++;
                    getList();
                }
            }
        });
        getList();
        return view;
    }

    private void getList() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // Set before sending so that scrolling during the round trip doesn't start a second
            // request.
            loading = true;
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMatchMakingList,
                    Param.getMatchMakingList(sessionManager.getEventId(), sessionManager.getUserId(), moduleId, page), 0, false, this);
        } else {
            noDataText.setText(getString(R.string.noInernet));
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        if (getView() == null || response.output == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.output);
            if (json.optString("success").equalsIgnoreCase("true")) {
                JSONObject data = json.getJSONObject("data");
                // A missing count is treated as one page, so no loading row is added and scrolling
                // asks for nothing more.
                totalPages = data.optInt("total_pages", 1);
                JSONArray list = data.getJSONArray("list");
                // The loading row is a null at the end of the list; it is removed before appending
                // so that it stays last.
                if (!listingItems.isEmpty() && listingItems.get(listingItems.size() - 1) == null) {
                    listingItems.remove(listingItems.size() - 1);
                }
                for (int i = 0; i < list.length(); i++) {
                    listingItems.add(new MatchMakingListingData(moduleId, list.getJSONObject(i)));
                }
                // A null row is added only while more pages remain, so the last page ends without
                // one.
                if (page < totalPages) {
                    listingItems.add(null);
                }
                adapter.updateList(listingItems);
                noDataText.setText("No Match Found");
                // The empty text shows only when no matches and no loading row are held.
                noDataText.setVisibility(listingItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
            loading = false;
        } catch (Exception e) {
            // A parse failure is only logged, before loading is cleared.
            e.printStackTrace();
        }
    }
}
