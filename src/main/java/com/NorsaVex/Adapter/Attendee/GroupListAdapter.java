/*
 * Feeds a RecyclerView with group rows and loading rows. A null entry in items becomes a progress
 * row, and any other entry is cast to GroupList.GroupListData and bound as a card showing its
 * name, its description and either a remote picture or a coloured initial. Tapping a card pushes
 * the current fragment id onto GlobalData's stack, records the group id and asks MainActivity to
 * load a new fragment. The option icon hands the row back to the owning GroupListingFragment.
 * updateList swaps the backing list and rebinds every row.
 */
package com.NorsaVex.Adapter.Attendee;

import app.common.util.helpers.SharedHelpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Attendee.GroupList;
import com.NorsaVex.Fragment.AttandeeFragments.GroupListingFragment;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.RoundedImageConverter;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list in which null marks a loading row and every other entry must be a
     * GroupList.GroupListData, or binding throws ClassCastException.
     */
    public ArrayList<Object> items;
    public Context context;

    /**
     * Built from the constructor's context; binding reads the fundraising status from it and
     * passes it to the SharedHelpers colour calls.
     */
    public SessionManager sessionManager;
    /**
     * Receives option-icon taps through moreDialog, so it must not be null once a data row's icon
     * is tapped.
     */
    public GroupListingFragment groupFragment;


    /**
     * selectable is taken but never stored.
     */
    public GroupListAdapter(ArrayList<Object> items, Context context, GroupListingFragment groupFragment, Boolean selectable) {
        this.context = context;
        this.items = items;
        sessionManager = new SessionManager(context);
        new SQLiteDatabaseHandler(context);
        this.groupFragment = groupFragment ;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for a null placeholder and 0 for data, matching the branches in
        // onCreateViewHolder; for example, items [g1, g2, null] give types 0, 0, 1.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one groupdatalisting row, looked up once at creation so binding does no
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, descriptionText , initialsText;
        public ImageView imageView, optionButton, secondaryImage;
        public CardView itemCard, blankCard;
        public RelativeLayout layoutRelative;

        public ViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.textName);
            descriptionText = v.findViewById(R.id.textDescription);
            imageView = v.findViewById(R.id.image);
            optionButton = v.findViewById(R.id.img_option);
            itemCard = v.findViewById(R.id.app_back);
            blankCard = v.findViewById(R.id.blankView_group);
            secondaryImage = v.findViewById(R.id.contact_image);
            initialsText = v.findViewById(R.id.initials_contact) ;
            layoutRelative = v.findViewById(R.id.layout_relative) ;
        }

    }

    /**
     * Empty holder for row_progress; onBindViewHolder skips it because it is not a ViewHolder.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = SharedHelpers.inflateView(parent, R.layout.groupdatalisting, parent, false);
            return new ViewHolder(view);
        } else {
            View view = SharedHelpers.inflateView(parent, R.layout.row_progress, parent, false);
            return new ProgressViewHolder(view);
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Progress rows fall through with nothing to bind.
        if(holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.layoutRelative.setBackground(context.getResources().getDrawable(R.drawable.ripple_effect));
            }

            // Only the last position shows the spacer card: with 5 items, position 4 shows it and
            // positions 0 to 3 hide it. GONE must be set explicitly because holders are reused.
            if(position == items.size()- 1) {
                viewHolder.blankCard.setVisibility(View.VISIBLE);
            } else {
                viewHolder.blankCard.setVisibility(View.GONE);
            }



            final GroupList.GroupListData groupListData = (GroupList.GroupListData) items.get(position);

            viewHolder.nameText.setText(groupListData.getName());
            viewHolder.descriptionText.setText(groupListData.getDescription());
            // Both visibilities are reset on every bind, since a reused holder may still carry the
            // state of a row that took the other branch.
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.secondaryImage.setVisibility(View.GONE);


            GradientDrawable draw = new GradientDrawable();


            // The URL is built before the empty check but only used when the group has an image
            // name.
            String imgUrl = MyUrls.imge_user + groupListData.getImage() ;
            if(groupListData.getImage().equalsIgnoreCase("")) {

                //  No image: show the first letter of the name instead
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.initialsText.setVisibility(View.VISIBLE);
                // An empty name would make charAt(0) throw, so the initial is hidden instead; a
                // name such as "Alpha" shows "A".
                if (!groupListData.getName().equalsIgnoreCase("")) {
                    char ch = groupListData.getName().charAt(0);
                    String initials = ch + "";
                    viewHolder.initialsText.setText(initials);
                } else {
                    viewHolder.initialsText.setVisibility(View.GONE);
                }


                // Status "1" picks the fundraising colour pair and anything else picks the regular
                // pair; both paint the initial on an oval background.
                if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                    draw.setShape(GradientDrawable.OVAL);
                    SharedHelpers.applyFunTopBackColor(sessionManager, draw);
                    viewHolder.initialsText.setBackgroundDrawable(draw);
                    SharedHelpers.applyFunTopTextToText(sessionManager, viewHolder.initialsText);
                } else {

                    draw.setShape(GradientDrawable.OVAL);
                    SharedHelpers.applyTopBackColor(sessionManager, draw);
                    viewHolder.initialsText.setBackgroundDrawable(draw);
                    SharedHelpers.applyTopTextToText(sessionManager, viewHolder.initialsText);
                }
            } else {
                try {
                    // Glide decodes a 90 by 90 centre-cropped bitmap. The listener only toggles
                    // visibility and returns false, so Glide still hands the result to the target
                    // below.
                    Glide.with(context).load(imgUrl).asBitmap().override(90, 90).centerCrop().listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            viewHolder.imageView.setVisibility(View.VISIBLE);
                            viewHolder.initialsText.setVisibility(View.VISIBLE);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // A loaded picture hides any initial that a reused holder may still
                            // show.
                            viewHolder.imageView.setVisibility(View.VISIBLE);
                            viewHolder.initialsText.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(new BitmapImageViewTarget(viewHolder.imageView) {
                        @Override
                        public void setResource(Bitmap resource) {

                            // The bitmap goes through RoundedImageConverter first, replacing the
                            // plain bitmap the default target would set.
                            viewHolder.imageView.setImageDrawable(RoundedImageConverter.getRoundedCornerBitmap(resource, Color.GRAY, 60, 0, context));
                        }
                    });
                }catch (Exception e ) {
                    e.printStackTrace();
                }
            }



            // context must be a MainActivity, otherwise the cast inside the click throws
            // ClassCastException.
            viewHolder.itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle() ;
                    // The current fragment id is saved on the stack before it is replaced, so back
                    // navigation can return to it.
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 67;
                    // The group id is stored both in a static SessionManager field and in the
                    // bundle under groupId.
                    SessionManager.private_senderId = groupListData.getId();

                    args.putBoolean("isGroupData", true);
                    args.putString("groupId", groupListData.getId());

                    ((MainActivity) context).loadFragment(args);
                }
            });

            viewHolder.optionButton.setVisibility(View.VISIBLE);

            viewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the value captured at bind time and is passed with the row's
                    // data to the fragment's dialog.
                    groupFragment.moreDialog(position , groupListData);
                }
            });
        }

    }

    public void updateList(ArrayList<Object> list){
        try {
            // The new list is kept by reference, so later changes the caller makes to it show up
            // on the next bind.
            this.items = list ;
            notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
