/*
 * Binds a list of message notifications into chat rows and opens the matching chat when a row is
 * tapped. Each bind branches on the is_group flag. Group rows show the group name, a description,
 * an unread badge, and either a Glide-loaded picture or a coloured initial. Private rows show the
 * sender's full name, title and company, the badge, and an avatar set through
 * GlobalData.setCheckAvtarImage. A tap stores the chat target in sessionManager.private_senderId,
 * pushes the current screen onto GlobalData.Fragment_Stack, then asks MainActivity to load the new
 * screen. updateList swaps the backing list and redraws every row.
 */
package com.NorsaVex.Adapter;

import app.common.util.helpers.SharedHelpers;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Notifications.NotificationMessageListing;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.BoldTextView;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterMessageNotification extends RecyclerView.Adapter<AdapterMessageNotification.ViewHolder> {
    /**
     * Used as the Glide context and cast to MainActivity in the click handler, so it must be a
     * MainActivity instance.
     */
    public Activity activity;
    /**
     * Stored as passed; getItemCount and onBindViewHolder read it directly, so callers change it
     * through updateList.
     */
    public ArrayList<NotificationMessageListing> messageList;
    /**
     * Supplies theme colours and the fundraising flag, and carries private_senderId to the chat
     * screen that opens next.
     */
    public SessionManager sessionManager;

    /**
     * The FragmentActivity is kept in the Activity-typed field.
     */
    public AdapterMessageNotification(FragmentActivity activity, ArrayList<NotificationMessageListing> messageList, SessionManager sessionManager) {
        this.activity = activity;
        this.messageList = messageList;
        this.sessionManager = sessionManager;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Replaces the list reference instead of merging into it, and notifyDataSetChanged rebinds
     * every visible row; any exception is only logged.
     */
    public void updateList(ArrayList<NotificationMessageListing> messageList) {
        try {
            this.messageList = messageList;
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is captured as final so the listener opens this row's chat. The listener is
        // reassigned on each bind, so a recycled row never keeps an earlier row's target.
        final NotificationMessageListing notification = messageList.get(position);
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty group id is treated as a private chat, and the sender id becomes the
                // target.
                if(notification.getGroup_id().equalsIgnoreCase("")){
                    sessionManager.private_senderId = notification.getSender_id();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    // private chat screen
                    GlobalData.CURRENT_FRAG = 67;
                    ((MainActivity)activity).loadFragment();
                }else {
                    // The group id goes into private_senderId, and the bundle adds
                    // isGroupData=true and groupId for the loadFragment(Bundle) overload.
                    Bundle bundle=new Bundle();
                    // The push happens before CURRENT_FRAG changes, so going back returns to the
                    // screen that was showing.
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 67;
                    sessionManager.private_senderId = notification.getGroup_id();
                    bundle.putBoolean("isGroupData", true);
                    bundle.putString("groupId",notification.getGroup_id());
                    ((MainActivity)activity).loadFragment(bundle);
                }
            }
        });
        // The row layout follows the is_group flag: "1" renders a group, and any other value
        // renders a private sender.
        if(notification.getIs_group().equalsIgnoreCase("1")){
            // A fresh drawable on each bind keeps one row's initials colour from showing on
            // another recycled row.
            GradientDrawable initialsBackground = new GradientDrawable();
            holder.nameText.setText(notification.getGroup_name());

            // An empty description is hidden (GONE), so the row collapses rather than showing a
            // blank line.
            if(!notification.getDescription().equalsIgnoreCase("")){
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(notification.getDescription());
            }else {
                holder.description.setVisibility(View.GONE);
            }

            // An empty count hides the badge. Otherwise it is parsed: "3" shows "3", "12" shows
            // "9+", and "0" hides the badge. A non-numeric count makes parseInt throw
            // NumberFormatException.
            if(!notification.getUnread_count().equalsIgnoreCase("")) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                // A new oval drawable per bind is tinted with the session's top colour before it
                // becomes the badge background.
                final GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);

                SharedHelpers.applyTopTextToBold(sessionManager, holder.unreadBadge);
                SharedHelpers.applyTopBackColor(sessionManager,drawable);
                holder.unreadBadge.setBackground(drawable);
                int unreadCount = Integer.parseInt(notification.getUnread_count());
                if(unreadCount != 0) {
                    if (unreadCount > 9) {
                        holder.unreadBadge.setVisibility(View.VISIBLE);
                        holder.unreadBadge.setText("9+");
                    } else {
                        holder.unreadBadge.setVisibility(View.VISIBLE);
                        holder.unreadBadge.setText((notification.getUnread_count()));
                    }
                }
                else{
                    holder.unreadBadge.setVisibility(View.GONE);
                }
            }else{
                holder.unreadBadge.setVisibility(View.GONE);

            }

            // With no image name, the avatar is hidden and the initial is shown instead.
            if (notification.getImage().equalsIgnoreCase("")) {
                holder.avatarImage.setVisibility(View.GONE);
                holder.initialsView.setVisibility(View.VISIBLE);
                // An empty group name leaves the initials empty, so a recycled row keeps none of
                // another group's.
                if(!notification.getGroup_name().equalsIgnoreCase("")){
                    holder.initialsView.setText(SharedHelpers.newBuilderWithString("").append(notification.getGroup_name().charAt(0)).toString());
                }else {
                    holder.initialsView.setText("");
                }
                // A fundraising status of "1" picks the fund-raising colour pair, and any other
                // value picks the regular top colours. Both paths give the initial an oval
                // background.
                if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {   /*** fund raising enable **/
                    initialsBackground.setShape(GradientDrawable.OVAL);
                    SharedHelpers.applyFunTopBackColor(sessionManager,initialsBackground);
                    holder.initialsView.setBackgroundDrawable(initialsBackground);
                    SharedHelpers.applyFunTopTextToText(sessionManager,holder.initialsView);
                }else{
                    initialsBackground.setShape(GradientDrawable.OVAL);
                    SharedHelpers.applyTopBackColor(sessionManager,initialsBackground);
                    holder.initialsView.setBackgroundDrawable(initialsBackground);
                    SharedHelpers.applyTopTextToText(sessionManager,holder.initialsView);
                }

            } else {

                // Loads MyUrls.imge_user plus the image name and caches both source and result on
                // disk. Visibility is switched only in the listener, where success and failure
                // both show the avatar and hide the initial. Returning false leaves Glide to apply
                // the resource or error drawable itself. thumbnail(0.7f) first shows a 70%-size
                // version.
                Glide.with(activity)
                        .load(MyUrls.imge_user+notification.getImage())
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.avatarImage.setVisibility(View.VISIBLE);
                                holder.initialsView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.avatarImage.setVisibility(View.VISIBLE);
                                holder.initialsView.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .thumbnail(0.7f)
                        .into(holder.avatarImage);
            }

        }else {

            GradientDrawable initialsBackground = new GradientDrawable();
            // First and last name are joined by a space, e.g. "Ana" and "Lee" give "Ana Lee".
            holder.nameText.setText(notification.getSendername()+" "+notification.getStr_lastname());

            // The description appears only when both title and company are non-empty, as "Title,
            // Company". If either is empty, the line is hidden.
            if(!notification.getTitle().equalsIgnoreCase("")){
                if(!notification.getCompany_name().equalsIgnoreCase("")){
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(notification.getTitle()+", "+notification.getCompany_name());
                }else {
                    holder.description.setVisibility(View.GONE);
                }
            }else {
                holder.description.setVisibility(View.GONE);
            }

            // Same badge rule as for groups: empty or "0" hides it, values above 9 show "9+", and
            // a non-numeric count throws.
            if(!notification.getUnread_count().equalsIgnoreCase("")) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                final GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);

                SharedHelpers.applyTopTextToBold(sessionManager, holder.unreadBadge);
                SharedHelpers.applyTopBackColor(sessionManager,drawable);
                holder.unreadBadge.setBackground(drawable);
                int unreadCount = Integer.parseInt(notification.getUnread_count());
                if(unreadCount != 0) {
                    if (unreadCount > 9) {
                        holder.unreadBadge.setVisibility(View.VISIBLE);
                        holder.unreadBadge.setText("9+");
                    } else {
                        holder.unreadBadge.setVisibility(View.VISIBLE);
                        holder.unreadBadge.setText((notification.getUnread_count()));
                    }
                }
                else{
                    holder.unreadBadge.setVisibility(View.GONE);
                }
            }else{
                holder.unreadBadge.setVisibility(View.GONE);

            }
            // Avatar or initials come from the sender logo and the session's default-avatar
            // settings. Only the first name is passed, with "" as the last name.
            GlobalData.setCheckAvtarImage(activity, sessionManager, notification.getSenderlogo(), SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(),
                    SessionManager.getDefault_avatar_anonymous(), notification.getSendername(),"", holder.avatarImage, holder.initialsView, false,"attendee");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = SharedHelpers.inflateView(parent, R.layout.adapter_notification_message_listing, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView description,initialsView;
        public BoldTextView unreadBadge;
        public LinearLayout rowLayout;
        public CircleImageView avatarImage;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);

            // The layout ids differ from the field names: description is ic_messages, avatarImage
            // is img_group, and rowLayout is layout_relative.
            description = itemView.findViewById(R.id.ic_messages);
            rowLayout = itemView.findViewById(R.id.layout_relative);
            avatarImage = itemView.findViewById(R.id.img_group);
            unreadBadge = itemView.findViewById(R.id.unreadBadge);
            initialsView = itemView.findViewById(R.id.initialsView);
            nameText = itemView.findViewById(R.id.tv_name);

        }
    }

}
