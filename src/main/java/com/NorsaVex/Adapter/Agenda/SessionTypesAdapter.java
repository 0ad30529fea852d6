/*
 * Each SessionType becomes one adapter_session_type chip showing its name. Each chip gets its own
 * rounded GradientDrawable filled with the type's colour string, and an unreadable colour falls
 * back to grey.
 */
package com.NorsaVex.Adapter.Agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.AgendaData.SessionType;
import com.NorsaVex.R;

import java.util.ArrayList;

/**
 * Horizontal chips naming a session's types, each on a pill of the type's colour.
 */
public class SessionTypesAdapter extends RecyclerView.Adapter<SessionTypesAdapter.ViewHolder> {
    public Context context;
    public ArrayList<SessionType> sessionTypes;

    public SessionTypesAdapter(Context context, ArrayList<SessionType> sessionTypes) {
        this.context = context;
        this.sessionTypes = sessionTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_session_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SessionType type = sessionTypes.get(position);
        holder.typeText.setText(type.getTypeName());
        // A new drawable is made on each bind, so reused rows never share one background and its
        // colour.
        GradientDrawable pill = new GradientDrawable();
        // The radius is in pixels, which rounds ordinary chip heights into pill ends.
        pill.setCornerRadius(40);
        try {
            // parseColor takes forms such as "#FF5722" or "#80FF5722". A string it cannot read,
            // such as "#12", throws, and the catch below paints the chip grey instead.
            pill.setColor(Color.parseColor(type.getTypeColor()));
        } catch (IllegalArgumentException e) {
            pill.setColor(Color.GRAY);
        }
        holder.typeText.setBackground(pill);
    }

    @Override
    public int getItemCount() {
        return sessionTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;

        public ViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.txt_session_type);
        }
    }
}
