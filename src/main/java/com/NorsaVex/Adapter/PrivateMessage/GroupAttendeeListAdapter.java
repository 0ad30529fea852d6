/*
 * Lists the attendees chosen for a group, followed by one extra add-more row; both kinds are
 * inflated from adapter_speakerlist. Each attendee row shows the first name and either the logo,
 * loaded through Glide as a rounded bitmap, or initials on an oval coloured from the session
 * theme. When getFundrising_status() is "1" the Fun colour getters are used, otherwise the Top
 * ones. Taps go back through the RecyclerViewClickListener, tagged "selected" for an attendee's
 * picture and "AddMore" for the extra row.
 */
package com.NorsaVex.Adapter.PrivateMessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.RecyclerViewClickListener;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.RoundedImageConverter;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupAttendeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly at bind time: row i shows attendees[i], and the row just after the last one is
     * the add-more row.
     */
    public ArrayList<Attendance> attendees;
    public Context context;
    /**
     * View type of the add-more row; attendee rows keep the default 0 from RecyclerView.Adapter,
     * so the two never clash.
     */
    public static final int ADD_MORE_VIEW = 1;
    /**
     * Receives both kinds of tap, told apart by the tags "selected" and "AddMore".
     */
    public RecyclerViewClickListener clickListener;

    /**
     * Built from the context; supplies the image base URL, getFundrising_status and the theme
     * colours.
     */
    public SessionManager sessionManager;

    public GroupAttendeeListAdapter(RecyclerViewClickListener clickListener, ArrayList<Attendance> attendees, Context context) {
        this.attendees = attendees;
        this.context = context;
        this.clickListener = clickListener;
        sessionManager=new SessionManager(context);
    }

    /**
     * One more than the attendee count for the add-more row. For example, 3 attendees give 4 rows:
     * positions 0 to 2 are attendees and 3 is add-more. An empty list still gives the single
     * add-more row.
     */
    @Override
    public int getItemCount() {
        return attendees.size()+1;
    }

    /**
     * Only the position equal to the attendee count, just past the last attendee, is the add-more
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (attendees.size() == position)
            return ADD_MORE_VIEW;
        else

            return super.getItemViewType(position);
    }

    /**
     * Dispatches on holder class rather than view type, since both types share one layout. Any
     * exception is printed and ends the bind for that row, for example a colour string that
     * Color.parseColor cannot read.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof myViewHolder) {
                final myViewHolder myHolder = (myViewHolder) holder;
                final Attendance model = attendees.get(position);
                myHolder.firstNameText.setText(model.getFirst_name());
                GradientDrawable shape = new GradientDrawable();

                    myHolder.circleLogo.setVisibility(View.VISIBLE);
                    // With a single attendee the tap only shows a toast and reports nothing.
                    // Otherwise it reports this attendee and its bind-time position, tagged
                    // "selected".
                    myHolder.circleLogo.setOnClickListener(v -> {
                        if (attendees.size() == 1) {
                            ToastC.show(context,"You must have at least one member to create a group!");
                        } else {
                            clickListener.onItemClick(model, position, "selected");
                        }
                    });
                    // Initials replace the picture only when the logo is empty and the first name
                    // is not. Every other case goes to the Glide load, including an empty first
                    // name.
                    if (model.getLogo().equalsIgnoreCase("") && !model.getFirst_name().equalsIgnoreCase("")) {
                        // A recycled holder may hold an earlier attendee's logo, or a load of it
                        // still running: clearing it empties the image, and the initials show.
                        Glide.clear(myHolder.roundedLogo);
                        myHolder.initialsText.setVisibility(View.VISIBLE);
                        String initialsString = "";
                        // Initials are the first letter of the first name plus that of the last
                        // name when there is one. A first name starting with A and a last name
                        // starting with L give AL; an empty last name gives just A.
                        if (!model.getLast_name().equalsIgnoreCase("")) {
                            initialsString += model.getFirst_name().charAt(0);
                            initialsString += model.getLast_name().charAt(0);
                            myHolder.initialsText.setText(initialsString);
                        } else {
                            initialsString += model.getFirst_name().charAt(0);
                            myHolder.initialsText.setText(initialsString);
                        }
                        // getFundrising_status "1" picks the Fun top colours for both the oval and
                        // the text; any other value picks the Top colours.
                        if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                            shape.setShape(GradientDrawable.OVAL);
                            shape.setColor(Color.parseColor(sessionManager.getFunTopBackColor()));
                            myHolder.initialsText.setBackground(shape);

                            myHolder.initialsText.setTextColor(Color.parseColor(sessionManager.getFunTopTextColor()));

                        } else {
                            shape.setShape(GradientDrawable.OVAL);
                            shape.setColor(Color.parseColor(sessionManager.getTopBackColor()));
                            myHolder.initialsText.setBackground(shape);

                            myHolder.initialsText.setTextColor(Color.parseColor(sessionManager.getTopTextColor()));

                        }

                    } else {
                        try {
                            // The logo is fetched as a bitmap resized to 50 by 50 and
                            // centre-cropped. The listener swaps visibility between picture and
                            // initials, and returning false still lets the target receive the
                            // bitmap on success.
                            Glide.with(context).load(GlobalData.getImageUrl(sessionManager) + model.getLogo()).asBitmap().override(50, 50).centerCrop()
                                    .listener(new RequestListener<String, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                            myHolder.roundedLogo.setVisibility(View.GONE);
                                            myHolder.initialsText.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            myHolder.roundedLogo.setVisibility(View.VISIBLE);
                                            myHolder.initialsText.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(new BitmapImageViewTarget(myHolder.roundedLogo) {
                                        // Instead of showing the bitmap as is, the target shows
                                        // the result of
                                        // RoundedImageConverter.getRoundedCornerBitmap with a gray
                                        // colour argument.
                                        @Override
                                        public void setResource(Bitmap resource) {
                                            myHolder.roundedLogo.setImageDrawable(RoundedImageConverter.getRoundedCornerBitmap(resource, Color.GRAY, 60, 0, context));
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

            } else if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;

                addViewHolder.addText.setText(R.string.addmore);
                addViewHolder.container.setOnClickListener(v -> {
                    // The add-more row passes the last attendee and its index. With an empty list
                    // there is none: it passes null and -1.
                    clickListener.onItemClick(position > 0 ? attendees.get(position - 1) : null, position - 1, "AddMore");
                });
                // The add-more icon is a local drawable, loaded as a centre-cropped bitmap, with
                // 12 pixels of padding on each side.
                Glide.with(context).load(R.drawable.iv_group_message).asBitmap().centerCrop().into(addViewHolder.icon);
                addViewHolder.icon.setPadding(12, 12, 12, 12);

                // Only the oval background and text colour of nameText are set here, using the
                // same getFundrising_status choice as the initials.
                GradientDrawable shape = new GradientDrawable();

                    shape.setShape(GradientDrawable.OVAL);

                    if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                        shape.setColor(Color.parseColor(sessionManager.getFunTopBackColor()));
                        addViewHolder.nameText.setTextColor(Color.parseColor(sessionManager.getFunTopTextColor()));
                    } else {
                        shape.setColor(Color.parseColor(sessionManager.getTopBackColor()));
                        addViewHolder.nameText.setTextColor(Color.parseColor(sessionManager.getTopTextColor()));
                    }

                addViewHolder.nameText.setBackground(shape);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both view types inflate adapter_speakerlist and differ only in holder class, which
     * onBindViewHolder checks with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD_MORE_VIEW){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_speakerlist, parent, false);

            return new AddViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_speakerlist, parent, false);

            return new myViewHolder(itemView);
        }
    }


    public class myViewHolder extends RecyclerView.ViewHolder {

        public ImageView roundedLogo;
        public CircleImageView circleLogo;
        public TextView firstNameText,initialsText;

        /**
         * adapter_speakerlist has one picture, which shows the logo and takes the tap.
         */
        public myViewHolder(View view) {
            super(view);
            circleLogo = view.findViewById(R.id.speaker_image);
            roundedLogo = circleLogo;
            firstNameText = view.findViewById(R.id.name);
            initialsText = view.findViewById(R.id.txt_profileName);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView addText, nameText;
        public LinearLayout container;

        /**
         * The whole row takes the tap; the picture shows the icon, the name line "Add more".
         */
        public AddViewHolder(View view) {
            super(view);
            // The cast needs the root of adapter_speakerlist to be a LinearLayout; any other root
            // throws ClassCastException when the holder is created.
            container = (LinearLayout) view;
            icon = view.findViewById(R.id.speaker_image);
            addText = view.findViewById(R.id.name);
            nameText = view.findViewById(R.id.txt_profileName);
        }
    }



}
