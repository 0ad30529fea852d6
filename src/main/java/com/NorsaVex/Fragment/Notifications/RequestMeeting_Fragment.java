/*
 * Fetches meeting slots for the current event and user, optionally narrowed to one attendee, and
 * lists them. onCreateView works out attendeeId from the arguments, sets up the list over the
 * shared slots list and posts the request. getVolleyRequestResponse refills slots in place and
 * shows whom the request goes to. The adapter receives the message field itself, not its text, so
 * it sees whatever has been typed by the time it reads it.
 */
package com.NorsaVex.Fragment.Notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request a meeting (screen 106): a message and the server's free slots of the other attendees, shown
 * with Adapter_RequestMeetingCommon_Uid, whose "Request" sends the request. Opened for one person
 * ("isFromAttendee" with SessionManager.AttenDeeId, or "isFromMeeting" with "requestmettingID"), it
 * shows only that person's slots and whom the request goes to.
 */
public class RequestMeeting_Fragment extends Fragment implements VolleyInterface {

    public EditText messageEdit;
    public RecyclerView recyclerView;
    public TextView noDataText, toText;
    /**
     * Empty means no single person: the request then asks for every attendee's slots, and the "To"
     * line stays hidden.
     */
    public String attendeeId = "";
    public SessionManager sessionManager;
    public ArrayList<JSONObject> slots = new ArrayList<>();
    public Adapter_RequestMeetingCommon_Uid adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_meeting, container, false);
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        sessionManager = new SessionManager(getActivity());
        messageEdit = view.findViewById(R.id.edt_meetingMessage);
        noDataText = view.findViewById(R.id.txt_noSlots);
        toText = view.findViewById(R.id.txt_requestTo);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("isFromAttendee")) {
            attendeeId = SessionManager.AttenDeeId;
            // This name shows only until slots arrive; a non-empty reply replaces it with the name
            // on the first slot.
            toText.setText("To: " + args.getString("attendeeName"));
        } else if (args != null && args.getBoolean("isFromMeeting")) {
            // The empty-string default also applies when the key holds null.
            attendeeId = args.getString("requestmettingID", "");
        }
        toText.setVisibility(attendeeId.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView = view.findViewById(R.id.rv_meetingSlots);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares this slots list object, which is why the reply refills it in place
        // rather than replacing it.
        adapter = new Adapter_RequestMeetingCommon_Uid(getActivity(), slots, messageEdit);
        recyclerView.setAdapter(adapter);

        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMeetingSlots, Param.getMeetingSlots(sessionManager.getEventId(), sessionManager.getUserId(), attendeeId), 0, true, this);
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
        return view;
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        try {
            JSONObject object = new JSONObject(volleyRequestResponse.output);
            if (object.getString("success").equalsIgnoreCase("true")) {
                JSONArray data = object.getJSONArray("data");
                // Cleared before refilling, so a repeated reply does not duplicate slots.
                slots.clear();
                for (int i = 0; i < data.length(); i++) {
                    slots.add(data.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                // Example: opened for one attendee with two slots returned, the heading becomes
                // "To: " plus the first slot's "name" field. A missing name field gives just "To:
                // ".
                if (!attendeeId.isEmpty() && !slots.isEmpty()) {
                    toText.setText("To: " + slots.get(0).optString("name"));
                }
            }
            // A refused reply leaves slots as they were, which on the first load means empty, so
            // the no-slot text shows.
            noDataText.setVisibility(slots.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
