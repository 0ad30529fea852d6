/*
 * Fills a list of CustomSpinnerModel rows from item_spinner: bold level-1 headers that do nothing
 * and plain rows that can be picked. A pick writes the module id and name into the session, calls
 * MainActivity.handleBackStack and only then sends the update broadcast. The context must be a
 * MainActivity for that cast to succeed.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.helpers.SharedHelpers;

import com.NorsaVex.Bean.CustomSpinnerModel;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.SessionManager;

import java.util.ArrayList;

/**
 * The module picker: level-1 rows are module titles, level-2 rows are the entries to pick. A pick
 * stores the module in the session, tells the notification form through its broadcast and goes back.
 */
public class CustomSpinnerAdapter extends RecyclerView.Adapter<CustomSpinnerAdapter.ViewHolder> {

    public Context context;
    public ArrayList<CustomSpinnerModel> modules;
    public SessionManager sessionManager;

    public CustomSpinnerAdapter(Context context, ArrayList<CustomSpinnerModel> modules) {
        this.context = context;
        this.modules = modules;
        // One SessionManager is made per adapter and shared by every row's click.
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CustomSpinnerModel module = modules.get(position);
        holder.nameText.setText(module.getName());
        // Headers get their listener cleared, since a reused view may still carry a pickable row's
        // click.
        if (module.getLevel() == 1) {
            holder.nameText.setTypeface(null, Typeface.BOLD);
            holder.nameText.setOnClickListener(null);
        } else {
            // Every level other than 1 is pickable, not only level 2.
            holder.nameText.setTypeface(null, Typeface.NORMAL);
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and name are stored before the broadcast is sent, so anything
                    // reacting to it can already read the new module.
                    sessionManager.setModuleId(module.getId());
                    sessionManager.setModuleName(module.getName());
                    ((MainActivity) context).handleBackStack();
                    SharedHelpers.sendBroadcastAction("com.NorsaVex.updateSendNotificationData", context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast works only because item_spinner's root view is the TextView itself; another
            // root would fail here.
            nameText = (TextView) itemView;
        }
    }
}
