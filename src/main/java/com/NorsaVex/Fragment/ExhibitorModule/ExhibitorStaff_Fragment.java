/*
 * Asks the server for one exhibitor's staff and lists them in a RecyclerView. onCreateView sends
 * the request with the session's exhibitor id, or an empty id when none is stored.
 * getVolleyRequestResponse shows the exhibitor's name and stores the returned exhibitor id in the
 * session. It then builds Adapter_ExhibitorDetailAttendeeList from the staff, that id and the
 * exhibitor's meeting flag.
 */
package com.NorsaVex.Fragment.ExhibitorModule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Adapter_ExhibitorDetailAttendeeList;
import com.NorsaVex.Bean.ExhibitorListClass.ExhibitorDetailAttendeeList;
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
 * An exhibitor's staff (the exhibitor of SessionManager.exhibitor_id, or the server's first one
 * when none is chosen), with message, meeting and video-call buttons per person.
 * Answer: {data:{exhibitor:{id, name, meeting_enabled}, attendees:[{id, firstname, lastname, title, logo}]}}.
 */
public class ExhibitorStaff_Fragment extends Fragment implements VolleyInterface {
    public SessionManager sessionManager;
    public RecyclerView staffRecycler;
    public TextView exhibitorNameText, noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitor_staff, container, false);
        sessionManager = new SessionManager(getActivity());
        staffRecycler = view.findViewById(R.id.rv_exhibitorStaff);
        exhibitorNameText = view.findViewById(R.id.txt_exhibitorName);
        noDataText = view.findViewById(R.id.txt_staffEmpty);
        staffRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // A null static id is sent as an empty string rather than as null.
            String exhibitorId = SessionManager.exhibitor_id == null ? "" : SessionManager.exhibitor_id;
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getExhibitorAttendees,
                    Param.getExhibitorAttendees(sessionManager.getEventId(), sessionManager.getUserId(), exhibitorId), 0, false, this);
        } else {
            // When offline, no request is made and only the message shows.
            noDataText.setText(getString(R.string.noInernet));
            noDataText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        // Answers that arrive after the view is destroyed, or that carry no body, are ignored.
        if (getView() == null || response.output == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.output);
            // A "success" value other than "true" (case ignored) puts the server's message in the
            // empty-state text.
            if (!json.optString("success").equalsIgnoreCase("true")) {
                noDataText.setText(json.optString("message"));
                noDataText.setVisibility(View.VISIBLE);
                return;
            }
            JSONObject data = json.getJSONObject("data");
            JSONObject exhibitor = data.getJSONObject("exhibitor");
            JSONArray list = data.getJSONArray("attendees");
            ArrayList<ExhibitorDetailAttendeeList> staff = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject person = list.getJSONObject(i);
                // id, firstname and lastname are required: if one is missing, getString throws and
                // the whole list is skipped. title and logo default to empty strings.
                staff.add(new ExhibitorDetailAttendeeList(person.getString("id"), person.getString("firstname"), person.getString("lastname"), person.optString("title"), person.optString("logo")));
            }
            exhibitorNameText.setText(exhibitor.getString("name"));
            // The busy check reads the session's exhibitor, so this screen's exhibitor is stored first.
            sessionManager.setExhibitorId(exhibitor.getString("id"));
            // The meeting flag defaults to "0" when the answer lacks "meeting_enabled". A new
            // adapter replaces the old one on each answer.
            staffRecycler.setAdapter(new Adapter_ExhibitorDetailAttendeeList(staff, getActivity(), exhibitor.getString("id"), exhibitor.optString("meeting_enabled", "0")));
            noDataText.setText("No Staff Found");
            // Overwrites any earlier message; "No Staff Found" shows only when the parsed list is
            // empty.
            noDataText.setVisibility(staff.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // A parse failure is only logged; the list stays empty and no message is shown.
            e.printStackTrace();
        }
    }
}
