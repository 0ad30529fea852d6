/*
 * Builds a form for composing a notification and posts it to the server through Volley.
 * onCreateView inflates the form once and keeps it, clears the selection keys in SessionManager,
 * requests the attendee groups, modules and expiration times (response type 0), and wires the
 * listeners. Picker screens opened through MainActivity.loadFragment write their choices to
 * SessionManager and then broadcast an update, which broadcastReceiver reads back into the
 * selected lists and chip rows. sendNofiticationdata checks the fields in a fixed order and only
 * then calls sendNotification (response type 1), whose server message is shown as a toast.
 */
package com.NorsaVex.Fragment.Notifications;

import app.common.util.helpers.SharedHelpers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Attendee.SelectAttendeeAdapter;
import com.NorsaVex.Adapter.SelectedAttendeeGroupAdapter;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.Bean.AttendeeGroup;
import com.NorsaVex.Bean.CustomSpinnerModel;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both requests report back to getVolleyRequestResponse and are told apart by the integer passed
 * to VolleyRequest: 0 for the form details, 1 for the send.
 */
public class NewNotification_Fragment extends Fragment implements VolleyInterface
{
    public EditText dateTimeEdit, titleEdit, messageEdit, attendeeEdit, attendeeGroupEdit, moduleEdit;
    public Button sendButton;
    /**
     * Numbers are kept without zero padding, so the fifth day of March gives dayString "5" and
     * monthString "3"; yearString stays null until a date is picked.
     */
    public String dayString = "", monthString = "", yearString;
    /**
     * Refilled from the current time on each tap of the date field, so both pickers always open at
     * now rather than at the last choice.
     */
    public int mYear, mMonth, mDay, mHour, mMinute;
    public CheckBox groupCheckBox;
    public LinearLayout attendeeLayout, attendeeGroupLayout;
    public Spinner typeSpinner, expirationSpinner;
    /**
     * Only the position matters: index 1 is read as instant by the type spinner listener, and any
     * other index as scheduled.
     */
    public String[] typeOptions = {"Scheduled Notification", "Instant Notification"};
    /**
     * The flags are sent as the strings "0" and "1"; an empty expirationTime or scheduledDateTime
     * means nothing has been chosen yet, and validation rejects it.
     */
    public String instantFlag = "0", expirationTime = "", scheduledDateTime = "", groupFlag = "0";
    /**
     * Index 0 of each list holds a placeholder label, so server values start at index 1 and the
     * spinner position equals the list index.
     */
    public ArrayList<String> attendeeGroupNames, expirationTimes;
    /**
     * attendeeGroups is filled once from the details response; selectedAttendeeGroups is replaced
     * each time the receiver decodes a new selection.
     */
    public ArrayList<AttendeeGroup> attendeeGroups, selectedAttendeeGroups;
    public ArrayList<Attendance> selectedAttendees;
    public SessionManager sessionManager;
    public RecyclerView attendeeRecycler, attendeeGroupRecycler;
    /**
     * Rebuilt on every send attempt from whichever selection groupFlag points at.
     */
    public JSONArray attendeeIds;
    public String title = "", message = "";
    /**
     * Holds module header rows followed by their entries, in server order.
     */
    public ArrayList<CustomSpinnerModel> moduleList;
    /** The form is kept while a picker (screen 127) is shown, so its choices survive the way back. */
    public View formView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        // A cached view skips all setup below, so listeners, session resets and the details
        // request run once per fragment instance, and returning from a picker keeps the typed text
        // and choices.
        if (formView != null) return formView;
        View view = formView = inflater.inflate(R.layout.activity_new_notification, container, false);

        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);

        // Empty strings stand for nothing chosen: the receiver skips empty keys and validation
        // rejects an empty module id, so these resets keep choices from an earlier form out of
        // this one.
        sessionManager = new SessionManager(getActivity());
        sessionManager.setModuleName("");
        sessionManager.setModuleId("");
        sessionManager.setAttendeeGroupList("");
        sessionManager.setAttendeeList("");
        sessionManager.setIsAll("0");
        sessionManager.setIsCustome("0");

        moduleList = new ArrayList<>();
        expirationTimes = new ArrayList<>();
        attendeeGroups = new ArrayList<>();
        attendeeGroupNames = new ArrayList<>();
        selectedAttendeeGroups = new ArrayList<>();
        selectedAttendees = new ArrayList<>();

        // Placeholders go in first so the server entries appended later land at index 1 onward.
        attendeeGroupNames.add("Attendee Group");
        expirationTimes.add("Expiration Time*");

        dateTimeEdit = view.findViewById(R.id.edDateTime);
        titleEdit = view.findViewById(R.id.edTitle);
        messageEdit = view.findViewById(R.id.edMessage);
        attendeeEdit = view.findViewById(R.id.edAttendee);
        sendButton = view.findViewById(R.id.btn_new_event);
        groupCheckBox = view.findViewById(R.id.cbGroup);
        moduleEdit = view.findViewById(R.id.edModules);
        expirationSpinner = view.findViewById(R.id.spExpirationTime);
        typeSpinner = view.findViewById(R.id.spType);
        attendeeGroupEdit = view.findViewById(R.id.edAttendeeGroup);
        attendeeLayout = view.findViewById(R.id.llAttendee);
        attendeeRecycler  = view.findViewById(R.id.rvAttendee);
        // Horizontal, reverse-ordered layouts for the selected chips; the recyclers stay hidden
        // until a non-empty selection arrives.
        attendeeRecycler.setLayoutManager(new LinearLayoutManager( getActivity(), LinearLayoutManager.HORIZONTAL, true));
        attendeeGroupLayout = view.findViewById(R.id.llAttendeeGroup);
        attendeeGroupRecycler  = view.findViewById(R.id.rvAttendeeGroup);
        attendeeGroupRecycler.setLayoutManager(new LinearLayoutManager( getActivity(), LinearLayoutManager.HORIZONTAL, true));

        // The cast requires the button background to be a GradientDrawable; its colour and the
        // text colour come from the session's theme values.
        GradientDrawable drawable = (GradientDrawable) sendButton.getBackground();
        SharedHelpers.applyTopBackColor(sessionManager, drawable);
        sendButton.setTextColor(Color.parseColor(sessionManager.getTopTextColor()));

        ArrayAdapter typeAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, typeOptions);
        typeSpinner.setAdapter(typeAdapter);
        // Position 0 is scheduled, so the date field starts visible and instantFlag starts at "0".
        typeSpinner.setSelection(0);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               sendNofiticationdata();

            }
        });

        attendeeGroupEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full group list goes through the session as JSON and is decoded again for
                // the bundle; with an empty selection string Gson returns null, so the picker then
                // receives null as the selected list.
                saveAttendeeGroupListAll(attendeeGroups);
                Bundle arguments = SharedHelpers.createStringBundle("type", "AttendeeGroup");
                arguments.putSerializable("attendee_group_list", getSelectedAttendeeGroupAll(sessionManager.getAttendeeGroupListAll()));
                arguments.putSerializable("selected_attendee_group_list", getSelectedAttendeeGroup(sessionManager.getAttendeeGroupList()));
                // The current screen id is pushed before CURRENT_FRAG changes, so going back can
                // restore this form from the stack.
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 127;
                ((MainActivity) getActivity()).loadFragment(arguments);
            }
        });

        // Tapping the surrounding layout gives the same arguments as tapping the group field
        // itself.
        attendeeGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAttendeeGroupListAll(attendeeGroups);
                Bundle arguments = new Bundle();
                arguments.putString("type", "AttendeeGroup");
                arguments.putSerializable("attendee_group_list", getSelectedAttendeeGroupAll(sessionManager.getAttendeeGroupListAll()));
                arguments.putSerializable("selected_attendee_group_list", getSelectedAttendeeGroup(sessionManager.getAttendeeGroupList()));
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 127;
                ((MainActivity) getActivity()).loadFragment(arguments);
            }
        });

        moduleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arguments = SharedHelpers.createStringBundle("type", "Modules");
                // The list is passed as loaded so far; before the details response arrives it is
                // empty.
                arguments.putSerializable("module", moduleList);
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 127;
                ((MainActivity) getActivity()).loadFragment(arguments);
            }
        });

        dateTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar cldr = Calendar.getInstance();
                mYear = cldr.get(Calendar.YEAR);
                mMonth = cldr.get(Calendar.MONTH);
                mDay = cldr.get(Calendar.DAY_OF_MONTH);
                mHour = cldr.get(Calendar.HOUR_OF_DAY);
                mMinute = cldr.get(Calendar.MINUTE);
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                dayString = String.valueOf(dayOfMonth);
                                // DatePicker months run from 0, so January arrives as 0 and is
                                // stored as "1".
                                monthString = String.valueOf(monthOfYear + 1);
                                yearString = String.valueOf(year);
                                // Launch Time Picker Dialog
                                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                                        new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                                  int minute) {
                                                // Minutes are not padded: hour 14 and minute 5 give
                                                // a time part of "14:5".
                                                scheduledDateTime = yearString + "/" + monthString + "/" + dayString + " " + hourOfDay + ":" + minute;
                                                dateTimeEdit.setText(scheduledDateTime);
                                            }
                                        }, mHour, mMinute, false);
                                timePickerDialog.show();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Going instant only hides the date field; any earlier scheduledDateTime is kept
                // but no longer required, because validation checks the date only while
                // instantFlag is "0".
                if(position == 1)
                {
                    instantFlag = "1";
                    dateTimeEdit.setVisibility(View.GONE);
                }
                else {
                    instantFlag = "0";
                    dateTimeEdit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        expirationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder and maps to an empty string, which validation
                // reports as a missing expiration time.
                if (position > 0)
                {
                    expirationTime = expirationTimes.get(position);
                }
                else {
                    expirationTime = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box discards any group selection and shows the group field again;
                // unchecking discards the attendee selection, so each switch into a mode starts
                // that mode empty.
                if (isChecked)
                {
                    groupFlag = "1";
                    attendeeLayout.setVisibility(View.GONE);
                    attendeeGroupLayout.setVisibility(View.VISIBLE);
                    attendeeGroupEdit.setVisibility(View.VISIBLE);
                    attendeeGroupRecycler.setVisibility(View.GONE);
                    selectedAttendeeGroups.clear();
                    sessionManager.setAttendeeGroupList("");
                }
                else
                {
                    groupFlag = "0";
                    attendeeLayout.setVisibility(View.VISIBLE);
                    attendeeGroupLayout.setVisibility(View.GONE);
                    attendeeEdit.setVisibility(View.VISIBLE);
                    attendeeRecycler.setVisibility(View.GONE);
                    selectedAttendees.clear();
                    sessionManager.setAttendeeList("");
                }
            }
        });

        attendeeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Bundle arguments = SharedHelpers.createStringBundle("type", "AttendeeList");
                    // The picker gets the current selection decoded from the session, which is
                    // null while nothing has been chosen.
                    arguments.putSerializable("selected_attendee_list", getSelectedAttendee(sessionManager.getAttendeeList()));
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 127;
                    ((MainActivity) getActivity()).loadFragment(arguments);
            }
        });

        attendeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arguments = SharedHelpers.createStringBundle("type", "AttendeeList");
                arguments.putSerializable("selected_attendee_list", getSelectedAttendee(sessionManager.getAttendeeList()));
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 127;
                ((MainActivity) getActivity()).loadFragment(arguments);
            }
        });

        // Runs only on the first onCreateView, so the lists are not filled twice.
        getNotificationData();

        return view;
    }

    /**
     * Applies what a picker stored in SessionManager; empty keys are skipped so the current chips
     * stay, while a non-empty list that decodes to no items brings back the plain field.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!sessionManager.getModuleName().equalsIgnoreCase(""))
                moduleEdit.setText(sessionManager.getModuleName());
            if(!sessionManager.getAttendeeGroupList().equalsIgnoreCase(""))
            {
                // This replaces the list that sendNofiticationdata reads, so the chips and the ids
                // sent always come from the same decode.
                selectedAttendeeGroups = getSelectedAttendeeGroup(sessionManager.getAttendeeGroupList());
                if (selectedAttendeeGroups.size() > 0)
                {
                    attendeeGroupRecycler.setVisibility(View.VISIBLE);
                    attendeeGroupEdit.setVisibility(View.GONE);
                    SelectedAttendeeGroupAdapter groupChipAdapter = new SelectedAttendeeGroupAdapter(getActivity(), selectedAttendeeGroups);
                    attendeeGroupRecycler.setAdapter(groupChipAdapter);
                }
                else
                {
                    attendeeGroupRecycler.setVisibility(View.GONE);
                    attendeeGroupEdit.setVisibility(View.VISIBLE);
                }
            }

            if(!sessionManager.getAttendeeList().equalsIgnoreCase(""))
            {
                selectedAttendees = getSelectedAttendee(sessionManager.getAttendeeList());
                if(selectedAttendees.size() > 0)
                {
                    attendeeRecycler.setVisibility(View.VISIBLE);
                    attendeeEdit.setVisibility(View.GONE);
                    SelectAttendeeAdapter attendeeChipAdapter = new SelectAttendeeAdapter(getActivity(), selectedAttendees);
                    attendeeRecycler.setAdapter(attendeeChipAdapter);
                }
                else
                {
                    attendeeRecycler.setVisibility(View.GONE);
                    attendeeEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; the receiver stays active while a picker is
        // shown, which is when the pickers send it.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per instance here rather than in onCreateView; the action string must
        // match the one the pickers broadcast.
        SharedHelpers.registerActionReceiver("com.NorsaVex.updateSendNotificationData", getActivity(), broadcastReceiver);
    }

    /**
     * Serialized so the picker bundle can be built from a freshly decoded copy instead of the live
     * list.
     */
    private void saveAttendeeGroupListAll(ArrayList<AttendeeGroup> arrayList)
    {
        Gson gson = new Gson();
        String groups = gson.toJson(arrayList);
        sessionManager.setAttendeeGroupListAll(groups);
    }

    private void getNotificationData()
    {
        if(GlobalData.isNetworkAvailable(getActivity()))
        {
            // Without a network nothing is requested and the spinners and module list keep only
            // their placeholders.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.get_notification_detail, Param.getNotificationData(sessionManager.getEventId()),0,true,this);
        }
        else
        {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendNotification()
    {
        if(GlobalData.isNetworkAvailable(getActivity()))
        {
            // attendeeIds is sent as JSON text such as ["4","7"]; the custom, module and
            // all-attendees values come from the session keys the pickers set.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.send_notification, Param.sendNotificationCMS(sessionManager.getUserId(), sessionManager.getEventId(), sessionManager.getEventType(), sessionManager.getIsCustom(), title, instantFlag, scheduledDateTime, attendeeIds.toString(), groupFlag, message, expirationTime, sessionManager.getModuleId(), sessionManager.getIsAll()),1,true,this);
        }
        else
        {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gson decoding; an empty input string yields null rather than an empty list.
     */
    private ArrayList<Attendance> getSelectedAttendee(String input) {
        ArrayList<Attendance> list = new Gson().fromJson(input, new TypeToken<ArrayList<Attendance>>() {
        }.getType());
        return list;
    }

    private ArrayList<AttendeeGroup> getSelectedAttendeeGroup(String input) {
        ArrayList<AttendeeGroup> list = new Gson().fromJson(input, new TypeToken<ArrayList<AttendeeGroup>>() {
        }.getType());
        return list;
    }

    /**
     * Decodes the same way as getSelectedAttendeeGroup but is used for the full group list.
     */
    private ArrayList<AttendeeGroup> getSelectedAttendeeGroupAll(String input) {
        ArrayList<AttendeeGroup> list = new Gson().fromJson(input, new TypeToken<ArrayList<AttendeeGroup>>() {
        }.getType());
        return list;
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        switch(response.type)
        {
            case 0:
            try{
                JSONObject mainObject = new JSONObject(response.output);
                // getString turns a boolean true into "true", so a string or a boolean success
                // flag both pass.
                if(mainObject.getString("success").equalsIgnoreCase("true")){
                    if(mainObject.has("data"))
                    {
                        JSONObject dataObj = mainObject.getJSONObject("data");
                        // All three arrays are read before anything is added, so a missing key
                        // throws into the catch and leaves every list unchanged.
                        JSONArray attendeeArray = dataObj.getJSONArray("attendee_group_list");
                        JSONArray moduleArray = dataObj.getJSONArray("module");
                        JSONArray expirationArray = dataObj.getJSONArray("expiration_time");

                        for(int i = 0; i < attendeeArray.length(); i++){
                            JSONObject jsonObject = attendeeArray.getJSONObject(i);
                            AttendeeGroup group = new AttendeeGroup(jsonObject.getString("id"), jsonObject.getString("group_name"));
                            attendeeGroups.add(group);
                        }

                        for(int i = 0; i < attendeeGroups.size();i++)
                        {
                            attendeeGroupNames.add(attendeeGroups.get(i).getName());
                        }

                        for(int i = 0; i < expirationArray.length(); i++)
                        {
                            // Appended after the placeholder, so the expiration listener can index
                            // expirationTimes directly by spinner position.
                            expirationTimes.add((expirationArray.get(i)).toString());
                        }

                        ArrayAdapter<String> expirationAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, expirationTimes);
                        expirationSpinner.setAdapter(expirationAdapter);
                        expirationSpinner.setSelection(0);

                        for (int i = 0; i < moduleArray.length(); i ++)
                        {
                            JSONObject moduleObject = moduleArray.getJSONObject(i);
                            // Each module adds a header row with an empty id and level 1, then one
                            // level-2 row per entry with its id; a module with two entries adds
                            // three rows.
                            moduleList.add(new CustomSpinnerModel("", moduleObject.getString("title"), false, 1));
                            JSONArray moduleSubArray = moduleObject.getJSONArray("list");
                            for (int j = 0; j < moduleSubArray.length(); j ++)
                            {
                                JSONObject subModuleObject = moduleSubArray.getJSONObject(j);
                                moduleList.add(new CustomSpinnerModel(subModuleObject.getString("id"), subModuleObject.getString("menuname"), false, 2));
                            }
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            break;

            case 1:
                try{
                    JSONObject object = new JSONObject(response.output);
                    // Both outcomes show the server's message, and the form is left as it is
                    // either way.
                    if(object.getString("success").equalsIgnoreCase("true"))
                    {
                       Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * The first failing check shows a toast and stops, in this order: title, message, recipients,
     * module, expiration time, then date and time for scheduled sends.
     */
    public void sendNofiticationdata()
{
    title = titleEdit.getText().toString();
    message = messageEdit.getText().toString();

    attendeeIds = new JSONArray();

    // Only the list matching the current mode is read, so an attendee selection left over from
    // before switching to groups is not sent.
    if(groupFlag.equalsIgnoreCase("1")) {
        for (int j = 0; j < selectedAttendeeGroups.size(); j++) {
            String attendeeGID = selectedAttendeeGroups.get(j).getId();
            attendeeIds.put(attendeeGID);
        }
    }else{
        for (int j = 0; j < selectedAttendees.size(); j++) {
            String attendeeID = selectedAttendees.get(j).getId();
            attendeeIds.put(attendeeID);
        }
    }

    // Both tests check for an empty string, so a title of only spaces passes.
    if (title.isEmpty() || title.equalsIgnoreCase("")) {
        Toast.makeText(getActivity(), "Please Enter Title", Toast.LENGTH_SHORT).show();
    } else {
        if (message.isEmpty() || message.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please Enter Message", Toast.LENGTH_SHORT).show();
        } else {
            // Recipients can be empty only when the session all-attendees flag is anything other
            // than "0".
            if (attendeeIds.length() > 0 || !sessionManager.getIsAll().equalsIgnoreCase("0")) {
                if(sessionManager.getModuleId().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Please Select Module first", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (expirationTime.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Expiration time", Toast.LENGTH_SHORT).show();
                    } else {
                        // A date is required only for scheduled sends; instant sends go through
                        // with scheduledDateTime empty.
                        if (instantFlag.equalsIgnoreCase("0") && scheduledDateTime.equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Please Select Date and Time", Toast.LENGTH_SHORT).show();
                        } else {
                            sendNotification();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please Select Attendees", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

}
