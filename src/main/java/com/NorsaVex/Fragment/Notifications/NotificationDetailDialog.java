/*
 * Shows a notification's title and text in a dialog without a title bar, closed by a close icon.
 * onCreateDialog builds the window, and onCreateView fills the layout from the fragment arguments.
 */
package com.NorsaVex.Fragment.Notifications;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.NorsaVex.R;

public class NotificationDetailDialog extends DialogFragment
{
    public Dialog dialog;
    public TextView titleView, contentView;
    public Bundle args;
    public ImageView closeImage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by the superclass is discarded; the one built below is returned and
        // used instead.
        super.onCreateDialog(savedInstanceState);

        RelativeLayout mainLayout = new RelativeLayout(getActivity());
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        /** Creating a dialog without a title */
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mainLayout);
        // Width fills the screen while height wraps the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_layout);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_notification_detail_dialog, container, false);
        titleView  = view.findViewById(R.id.txt_title);
        contentView  = view.findViewById(R.id.txt_contain);
        closeImage = view.findViewById(R.id.close_dialog);
        args = getArguments();
        // Arguments must be set before showing; the content is set only when a title is present,
        // so a missing title leaves both texts at their layout defaults.
        if(args.containsKey("title"))
        {
            titleView.setText(args.getString("title"));
            if(args.containsKey("content"))
            {
                contentView.setText(args.getString("content"));
            }
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing through the DialogFragment also removes the fragment, not just the
                // window.
                dismiss();
            }
        });
        return view;
    }
}
