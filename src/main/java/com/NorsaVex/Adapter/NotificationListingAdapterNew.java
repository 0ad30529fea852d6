/*
 * Binds each NotificationListingDataNew into an item_notification_listing row showing its title,
 * message and date. A tap builds a new NotificationDetailDialog with the title and message in its
 * arguments and shows it through the activity's fragment manager. The context must therefore be a
 * FragmentActivity.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Notifications.NotificationListingDataNew;
import com.NorsaVex.Fragment.Notifications.NotificationDetailDialog;
import com.NorsaVex.R;

import java.util.ArrayList;

/**
 * Rows of the notification center: title, message and date. A tap opens NotificationDetailDialog
 * with the row's title and message.
 */
public class NotificationListingAdapterNew extends RecyclerView.Adapter<NotificationListingAdapterNew.ViewHolder> {

    public ArrayList<NotificationListingDataNew> notifications;
    public Context context;

    public NotificationListingAdapterNew(ArrayList<NotificationListingDataNew> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is final so the click listener below can capture this row's notification.
        final NotificationListingDataNew notification = notifications.get(position);
        holder.titleText.setText(notification.getTitle());
        holder.messageText.setText(notification.getMessage());
        // The date is shown as received, with no formatting.
        holder.dateText.setText(notification.getDatetime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The dialog reads two keys: the title under "title" and the message under
                // "content".
                args.putString("title", notification.getTitle());
                args.putString("content", notification.getMessage());
                NotificationDetailDialog detailDialog = new NotificationDetailDialog();
                detailDialog.setArguments(args);
                // A context that is not a FragmentActivity makes this cast fail when tapped. The
                // dialog is shown under the tag "NotificationDetailDialog".
                detailDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "NotificationDetailDialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, messageText, dateText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_notificationTitle);
            messageText = itemView.findViewById(R.id.txt_notificationMessage);
            dateText = itemView.findViewById(R.id.txt_notificationDate);
        }
    }
}
