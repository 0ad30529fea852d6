/*
 * Binds each GroupChatAttendeeAdapter member into an adapter_group_chat_attendee row with a name
 * and title. The avatar-or-initials choice is left entirely to GlobalData.setCheckAvtarImage,
 * which gets both target views. One SessionManager, made at construction, is passed to that helper
 * for every row.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.PrivateMessage.MessageRecord;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;

import java.util.List;

/**
 * The members of a chat group on its detail screen: avatar or initials, name and job title.
 */
public class GroupChatAttendeeAdapter extends RecyclerView.Adapter<GroupChatAttendeeAdapter.ViewHolder> {
    public Context context;
    public List<MessageRecord.GroupMember> members;
    public SessionManager sessionManager;

    public GroupChatAttendeeAdapter(Context context, List<MessageRecord.GroupMember> members) {
        this.context = context;
        this.members = members;
        // Created once here and reused on every bind instead of once per row.
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_group_chat_attendee, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageRecord.GroupMember member = members.get(position);
        // The name is first and last name joined by one space.
        holder.nameText.setText(member.getFirstname() + " " + member.getLastname());
        holder.titleText.setText(member.getTitle());
        // The helper gets the member's logo, the default-avatar settings read through
        // SessionManager's static getters, the names to build initials from, and both the image
        // and initials views. The values false and "attendee" are passed as they stand.
        GlobalData.setCheckAvtarImage(context, sessionManager, member.getLogo(), SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(),
                SessionManager.getDefault_avatar_anonymous(), member.getFirstname(), member.getLastname(), holder.avatarImage, holder.initialsText, false, "attendee");
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView initialsText, nameText, titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.img_member);
            initialsText = itemView.findViewById(R.id.txt_member_initials);
            nameText = itemView.findViewById(R.id.txt_member_name);
            titleText = itemView.findViewById(R.id.txt_member_title);
        }
    }
}
