package app.ui.meeting;

import android.view.View;
import android.widget.EditText;

import com.NorsaVex.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;

/**
 * Captures the edit field and three strings at creation so the click hands these fixed values,
 * plus the clicked view, to the adapter.
 */
public final class MeetingRequestClickListener implements View.OnClickListener {
    public final Adapter_RequestMeetingCommon_Uid adapter;
    public final EditText editText;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public MeetingRequestClickListener(Adapter_RequestMeetingCommon_Uid adapter, EditText editText, String firstValue, String secondValue, String thirdValue) {
        this.adapter = adapter;
        this.editText = editText;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the values as captured; the listener never reads or checks them itself.
        this.adapter.onMeetingRequestClick(this.editText, this.firstValue, this.secondValue, this.thirdValue, view);
    }
}
