/*
 * Shows the user's meeting requests in a list that a status spinner filters without another server
 * call. onCreateView wires the list to an adapter over meetings and restores the last filter into
 * both the adapter and the spinner from the static selectedFilter. It then posts the event and
 * user ids. getVolleyRequestResponse swaps the parsed list into the adapter and toggles the
 * empty-list text. The filtering itself happens in the adapter; this class only sets the adapter's
 * filter field and asks it to redraw.
 */
package com.NorsaVex.Fragment.Notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.NotificationMeetingListAdapter;
import com.NorsaVex.Bean.NotificationMeeting;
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen 110: the signed-in user's meeting requests (sent and received) from the server, shown with
 * NotificationMeetingListAdapter, whose filter the spinner sets. The adapter's accept, reject and
 * cancel reload this screen.
 */
public class NotificationMeeting_Fragment extends Fragment implements VolleyInterface {

    /** Kept across reloads so that the list comes back with the filter the user chose. */
    public static String selectedFilter = "all";
    /**
     * Spinner order: position i shows and selects FILTERS[i]. selectedFilter starts as "all" and
     * is only ever assigned from this array.
     */
    public static final String[] FILTERS = {"all", "Accepted", "Pending", "Rejected", "Cancelled"};

    public RecyclerView recyclerView;
    public TextView noDataText;
    public Spinner filterSpinner;
    public SessionManager sessionManager;
    public ArrayList<NotificationMeeting> meetings = new ArrayList<>();
    public NotificationMeetingListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_meeting, container, false);
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        sessionManager = new SessionManager(getActivity());

        recyclerView = view.findViewById(R.id.rv_meetingRequests);
        noDataText = view.findViewById(R.id.txt_noMeeting);
        filterSpinner = view.findViewById(R.id.sp_meetingFilter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationMeetingListAdapter(meetings, getActivity());
        // Set before the adapter is attached, so the first drawing already uses the saved filter.
        adapter.filter = selectedFilter;
        recyclerView.setAdapter(adapter);

        filterSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, FILTERS));
        // Matches case-insensitively; for example, a saved "Pending" selects position 2.
        // setSelection runs before the listener is set, but a spinner still reports its selection
        // once it first lays out, and that rewrites the same value.
        for (int i = 0; i < FILTERS.length; i++) {
            if (FILTERS[i].equalsIgnoreCase(selectedFilter)) {
                filterSpinner.setSelection(i);
            }
        }
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Stored statically, so a reload of this screen, which builds a new fragment,
                // starts with the same filter.
                selectedFilter = FILTERS[position];
                adapter.filter = selectedFilter;
                // This only redraws. The adapter keeps the full list, so switching back to "all"
                // needs no new request.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getNotificationMeetingList, Param.getNotificationMeetingList(sessionManager.getEventId(), sessionManager.getUserId()), 0, true, this);
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
        return view;
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        try {
            // getString throws when "success" is missing, and the catch then skips the empty-text
            // update as well.
            JSONObject object = new JSONObject(volleyRequestResponse.output);
            if (object.getString("success").equalsIgnoreCase("true")) {
                // meetings is replaced with a new list rather than filled in place. The adapter
                // must therefore be handed the new list through updateList; notifyDataSetChanged
                // alone would keep showing the old one.
                meetings = new Gson().fromJson(object.getJSONArray("data").toString(), new TypeToken<ArrayList<NotificationMeeting>>() {
                }.getType());
                adapter.updateList(meetings);
            }
            // This also runs on a refused reply, using whatever meetings held before. On the first
            // load that is the empty initial list, so the no-meeting text appears.
            noDataText.setVisibility(meetings.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
