package app.ui.meeting;

import android.view.View;
import android.widget.EditText;

import com.NorsaVex.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;

/**
 * Captures the message field, receiver id, date and time so the click hands these fixed values,
 * plus the clicked view, to the adapter.
 */
public final class MeetingRequestClickListener implements View.OnClickListener {
    public final Adapter_RequestMeetingCommon_Uid adapter;
    public final EditText messageEdit;
    public final String receiverId;
    public final String date;
    public final String time;

    public MeetingRequestClickListener(Adapter_RequestMeetingCommon_Uid adapter, EditText messageEdit, String receiverId, String date, String time) {
        this.adapter = adapter;
        this.messageEdit = messageEdit;
        this.receiverId = receiverId;
        this.date = date;
        this.time = time;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the values as captured; the listener never reads or checks them itself.
        this.adapter.onMeetingRequestClick(this.messageEdit, this.receiverId, this.date, this.time, view);
    }
}
