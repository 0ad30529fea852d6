/*
 * Shows a dialog that, when the network is available, posts one request for the current event's
 * private speakers and attendees and lists them in two groups of an expandable list. The response
 * callback builds the group names and a map from each name to its people, then sets the adapter
 * and a child-click handler. Clicking a person writes that person into static fields of
 * Private_Message_Fragment (the name text, the selection list shown in its horizontal recycler
 * view, and the id array) and closes the dialog, so those fields must already exist when a click
 * happens.
 */
package com.NorsaVex.Fragment.PrivateMessage;

import app.common.util.helpers.SharedHelpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.NorsaVex.Adapter.PrivateMessage_Sppr_Adapter;
import com.NorsaVex.Adapter.PrivateSpeakerExpandtableList;
import com.NorsaVex.Bean.PrivateMessage.PrivateMessage_Sppiner;
import com.NorsaVex.Bean.PrivateSpeakerList;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateMessageSpeakerAndAttendeeList extends DialogFragment implements VolleyInterface {

    public ExpandableListView expandableListView;
    public PrivateSpeakerExpandtableList adapter;

    public SessionManager sessionManager;
    public ArrayList<PrivateSpeakerList> speakerList;
    public ArrayList<String> groupNames;
    public HashMap<String,ArrayList<PrivateSpeakerList>> childMap;


    /**
     * Only responses with type 0 are handled, which is the request code passed in onCreateView.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response)
    {

        if(response.type ==0)
        {
            try {

                JSONObject jsonObj = new JSONObject(response.output);
                // Any value other than "true" (case ignored) shows the server's message and leaves
                // the list without an adapter.
                if(jsonObj.getString("success").equalsIgnoreCase("true"))
                {
                    groupNames  = new ArrayList<>();
                    childMap  = new HashMap<>();

                     // Order matters: index 0 keys the speakers and index 1 keys the attendees,
                     // and the adapter reads children from childMap by these names.
                     groupNames.add("Speaker");
                     groupNames.add("attendees");
                    JSONArray speakersJson= jsonObj.getJSONArray("speakers");
                    speakerList = new ArrayList<>();
                    for(int i = 0; i<speakersJson.length();i++)
                    {

                        JSONObject jobj = speakersJson.getJSONObject(i);

                        // The display name joins the two fields with one space, so Firstname "Ana"
                        // and Lastname "Ruiz" gives "Ana Ruiz".
                        speakerList.add(new PrivateSpeakerList(jobj.getString("Firstname")+" "+ jobj.getString("Lastname"), jobj.getString("Id")));

                    }
                    childMap.put(groupNames.get(0),speakerList);

                    JSONArray attendeesJson= jsonObj.getJSONArray("attendees");
                    // A new list is assigned rather than cleared, so the speaker list already
                    // stored under group 0 is left unchanged.
                    speakerList = new ArrayList<>();
                    for(int i = 0; i<attendeesJson.length();i++)
                    {

                        JSONObject jobj = attendeesJson.getJSONObject(i);

                        speakerList.add(new PrivateSpeakerList(jobj.getString("Firstname")+" "+ jobj.getString("Lastname"), jobj.getString("Id")));

                    }
                    groupNames.toString();
                    childMap.toString();
                    childMap.put(groupNames.get(1),speakerList);


                    // The adapter is built only after both groups are in childMap.
                    adapter = new PrivateSpeakerExpandtableList(getActivity(),groupNames, childMap);
                    expandableListView.setAdapter(adapter);

                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v,
                                                    int groupPosition, int childPosition, long id) {



                            // The adapter resolves the clicked row from its group and child
                            // positions.
                            final PrivateSpeakerList selected = (PrivateSpeakerList)
                                    adapter.getChild(
                                            groupPosition, childPosition);

                              selected.getName();
                              selected.getId();
                              Private_Message_Fragment.spn_user.setText(selected.getName());

                            // Each click appends an entry, so choosing the same person twice adds
                            // them twice.
                            Private_Message_Fragment.sppinerArrayList.add(new PrivateMessage_Sppiner(selected.getId(),selected.getName()));
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            // The adapter and layout manager are rebuilt on every click so the
                            // recycler view shows the whole updated selection list.
                            Private_Message_Fragment.spprAdapter = new PrivateMessage_Sppr_Adapter(Private_Message_Fragment.sppinerArrayList,getActivity());
                            Private_Message_Fragment.rv_viewUser.setLayoutManager(mLayoutManager);
                            SharedHelpers.applyDefaultItemAnimator(Private_Message_Fragment.rv_viewUser);
                            Private_Message_Fragment.rv_viewUser.setAdapter(Private_Message_Fragment.spprAdapter);
                            Private_Message_Fragment.arrayReqid.put(selected.getId());
                            // Closing the dialog ends the selection after one pick.
                            getDialog().dismiss();

                            return false;
                        }
                    });


                }
                else
                {
                    ToastC.show(getActivity(), jsonObj.getString("message"));
                }


            }
            catch (Exception e)
            {
                // A missing key or malformed JSON lands here, and the dialog stays open with no
                // adapter set.
                e.printStackTrace();
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_private_message_speaker_and_attendee_list, container, false);

        expandableListView = view.findViewById(R.id.lvExp);
        // The session supplies the event id, event type and token sent with the request.
        sessionManager = new SessionManager(getActivity());

        // When offline, no request is sent and the list stays empty.
        if (GlobalData.isNetworkAvailable(getActivity()))
        {
            // Request code 0 and this fragment as listener route the reply to
            // getVolleyRequestResponse.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAllPrivateSpeaker, Param.getAllprivateSpeaker(sessionManager.getEventId(), sessionManager.getEventType(),sessionManager.getToken()), 0, false, this);

        }

        return view;
    }
}
