/*
 * Shows attendees as RecyclerView rows of a name and a picture, and tapping the picture reports
 * the attendee as selected through RecyclerViewClickListener. Each bind either draws coloured
 * initials, when there is no logo but there is a first name, or loads the logo with Glide. During
 * a load, the listener swaps between the image and the initials as the load succeeds or fails.
 */
package com.NorsaVex.Adapter.PrivateMessage;

import app.common.util.helpers.SharedHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.RecyclerViewClickListener;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.RoundedImageConverter;
import com.NorsaVex.Util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListAdapter.ViewHolder> {

    public RecyclerViewClickListener listener;
    /**
     * Bound by position directly with no filtering, so click positions are indices into this list.
     */
    public ArrayList<Attendance> attendees;
    public Context context;
    public SessionManager sessionManager;

    public AttendeeListAdapter(RecyclerViewClickListener listener, ArrayList<Attendance> list, Context context) {
        this.attendees = list;
        this.context = context;
        this.listener = listener;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Attendance attendance = attendees.get(position);

        // Only the first name is shown as the row name.
        holder.nameText.setText(attendance.getFirst_name());

        GradientDrawable gradientDrawable = new GradientDrawable();

        holder.selectionImage.setVisibility(View.VISIBLE);
        // The position is captured at bind time and sent with "selected". The picture is made
        // visible on every bind because the failure path below may have hidden it in a recycled
        // row.
        holder.selectionImage.setOnClickListener(view -> listener.onItemClick(attendance, position,"selected"));
        // Any other case takes the image-load branch, including an empty logo together with an
        // empty first name.
        if (attendance.getLogo().equalsIgnoreCase("") && !attendance.getFirst_name().equalsIgnoreCase("")) {

            // A recycled holder may hold an earlier attendee's logo, or a load of it still
            // running: clearing it empties the image, and the initials are shown again.
            Glide.clear(holder.logoImage);
            holder.initialsText.setVisibility(View.VISIBLE);

            // Example: "Sam" and "Reed" give "SR", and with no last name just "S". The first name
            // is known to be non-empty here, so charAt(0) is in range.
            if (!attendance.getLast_name().equalsIgnoreCase("")) {
                String twoInitials = "" + attendance.getFirst_name().charAt(0) + attendance.getLast_name().charAt(0);
                holder.initialsText.setText(twoInitials);
            } else {
                holder.initialsText.setText("" + attendance.getFirst_name().charAt(0));
            }


            // Status "1" selects the fundraising colours for the oval badge and its text; any
            // other value uses the standard ones.
            if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                gradientDrawable.setShape(GradientDrawable.OVAL);
               SharedHelpers.applyFunTopBackColor(sessionManager,gradientDrawable);
                holder.initialsText.setBackground(gradientDrawable);
                SharedHelpers.applyFunTopTextToText(sessionManager,holder.initialsText);

            } else {
                gradientDrawable.setShape(GradientDrawable.OVAL);
                SharedHelpers.applyTopBackColor(sessionManager,gradientDrawable);
                holder.initialsText.setBackground(gradientDrawable);
                SharedHelpers.applyTopTextToText(sessionManager,holder.initialsText);
            }
        } else {

            try {
                // Loads the base URL plus the logo path at 50 by 50, centre-cropped. The listeners
                // return false, so Glide still passes the bitmap on to the target below.
                Glide.with(context)
                        .load(GlobalData.getImageUrl(sessionManager) + attendance.getLogo())
                        .asBitmap()
                        .override(50, 50)
                        .centerCrop()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                                // On failure the picture is hidden and the initials are shown.
                                // Because the picture is also the click target, the row cannot be
                                // tapped to select until a later bind shows it again.
                                holder.logoImage.setVisibility(View.GONE);
                                holder.initialsText.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                holder.logoImage.setVisibility(View.VISIBLE);
                                holder.initialsText.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(new BitmapImageViewTarget(holder.logoImage) {
                            @Override
                            public void setResource(Bitmap resource) {
                                // The bitmap is shown through RoundedImageConverter with
                                // Color.GRAY and 60 rather than being set as is.
                                Drawable drawable = RoundedImageConverter.getRoundedCornerBitmap(resource, Color.GRAY, 60, 0,context);
                                holder.logoImage.setImageDrawable(drawable);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflateView(parent, R.layout.adapter_speakerlist, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView selectionImage;
        public ImageView logoImage;
        public TextView nameText, initialsText ;

        public ViewHolder(View itemView) {
            super(itemView);
            selectionImage = itemView.findViewById(R.id.speaker_image);
            // logoImage and selectionImage are the same view, so loading or hiding the logo also
            // changes the tap target.
            logoImage = selectionImage;
            nameText = itemView.findViewById(R.id.name);
            initialsText = itemView.findViewById(R.id.txt_profileName);
        }
    }
}
