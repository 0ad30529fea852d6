/*
 * Holds the date label of one chatroom_header section row, looked up once when the holder is
 * built.
 */
package com.NorsaVex.Adapter.PrivateMessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.R;

public class SectionChatViewHolder extends RecyclerView.ViewHolder {

    public TextView txt_header_chat;


    public SectionChatViewHolder(View view) {
        super(view);

        txt_header_chat = view.findViewById(R.id.txt_header_chat);
    }
}
