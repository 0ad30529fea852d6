/*
 * Shows each entry of the caller's recipient list as one row holding its name. The adapter keeps
 * that list object itself, not a copy, so after adding or removing recipients the caller must call
 * a notify method for the rows to follow.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.PrivateMessage.PrivateMessage_Sppiner;
import com.NorsaVex.R;

import java.util.ArrayList;

/** The recipients of a new private message, one name chip each. */
public class PrivateMessage_Sppr_Adapter extends RecyclerView.Adapter<PrivateMessage_Sppr_Adapter.ViewHolder> {

    public ArrayList<PrivateMessage_Sppiner> recipients;
    public Context context;

    public PrivateMessage_Sppr_Adapter(ArrayList<PrivateMessage_Sppiner> recipients, Context context) {
        this.recipients = recipients;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView; inflation goes through the
        // context given to the constructor, not the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_private_message_recipient, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name is read again on every bind, so a changed name shows once the row is rebound.
        holder.nameText.setText(recipients.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, so binding does no view search.
            nameText = itemView.findViewById(R.id.txt_recipient_name);
        }
    }
}
