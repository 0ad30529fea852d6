/*
 * Shows attendees in a RecyclerView for picking group message recipients, with a name search and
 * load-more paging. The constructor hooks a NestedScrollView scroll listener that asks the
 * OnLoadMoreListener for more once the user nears the end, and a loading flag blocks repeat
 * requests until setLoaded is called. getFilter swaps filteredAttendees for a name-matched subset,
 * and the item count, view types and binding all read that shown list. A null list entry is shown
 * as a progress row. Real entries show a name, a title, a selected tick, and either a logo loaded
 * with Glide or coloured initials.
 */
package com.NorsaVex.Adapter.PrivateMessage;

import app.common.util.helpers.SharedHelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.RecyclerViewClickListener;
import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.OnLoadMoreListener;
import com.NorsaVex.Util.RoundedImageConverter;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.WrapContentLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Random;

public class AdapterAttendeeListGroupMsg extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public RecyclerViewClickListener listener;
    public Context context;
    public SessionManager sessionManager;
    public Activity activity;

    /**
     * attendees is the full list and filteredAttendees is the one shown. Both start as the same
     * list object passed in, so changes the caller makes to it appear in both until a non-empty
     * search replaces filteredAttendees with a new list.
     */
    public ArrayList<Attendance> attendees;
    public ArrayList<Attendance> filteredAttendees;
    public SearchView searchView;
    public OnLoadMoreListener onLoadMoreListener;
    /**
     * Set true when a load-more request fires and cleared only by setLoaded, so the caller must
     * call setLoaded after adding the next page or no further requests are made.
     */
    public boolean loading;
    public int lastVisibleItem, totalItemCount;
    /**
     * Number of rows from the end at which the scroll check in the constructor asks for more.
     */
    public int visibleThreshold = 5;
    /**
     * Null entries get VIEW_PROG and all others get TYPE_ITEM; onCreateViewHolder switches on
     * these two values.
     */
    public static final int TYPE_ITEM = 1;
    public final int VIEW_PROG = 2;

    public AdapterAttendeeListGroupMsg(RecyclerViewClickListener listener, ArrayList<Attendance> list, Context context, WrapContentLinearLayoutManager layoutManager, NestedScrollView nestedScrollView, Activity activity, SearchView searchView) {
        this.listener = listener;
        filteredAttendees = list;
        this.attendees = list;
        this.context = context;
        sessionManager = new SessionManager(context);
        new SQLiteDatabaseHandler(context);
        this.activity = activity;
        this.searchView = searchView;
        new Handler();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Counts are read fresh on every scroll change. Example: with 20 items and last
                // visible position 15, 20 <= 15 + 5, so more is requested; at position 14, 20 > 19
                // and nothing happens.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so scrolling asks once
                    // and then waits for setLoaded.
                    loading = true;
                }

            }
        });
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                // Example: the query "ann" keeps "Joanne Smith", because both the full name and
                // the query are lower-cased before the substring test.
                String charString = charSequence.toString();
                // Runs on the filter's worker thread, so the result is kept local and only
                // publishResults, on the main thread, replaces filteredAttendees.
                ArrayList<Attendance> result;

                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself rather than a copy, which
                    // restores every entry.
                    result = attendees;
                } else {
                    ArrayList<Attendance> filteredList = new ArrayList<>();
                    for (Attendance attendance : attendees) {
                        if (attendance.getFull_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(attendance);
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference and calling notifyDataSetChanged redraws the whole list,
                // and getItemCount and binding then use the new subset.
                filteredAttendees = (ArrayList<Attendance>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class viewHolder extends RecyclerView.ViewHolder
    {
        public ImageView logoImage,selectedImage;
        public TextView nameText, initialsText,titleText;
        public RelativeLayout layout;
        public viewHolder(View itemView) {
            super(itemView);
            this.logoImage = itemView.findViewById(R.id.view_status);
            this.nameText = itemView.findViewById(R.id.feed_title);
            this.titleText = itemView.findViewById(R.id.feed_company);
            this.initialsText = itemView.findViewById(R.id.txt_initials);
            this.selectedImage = itemView.findViewById(R.id.img_selected);
            this.layout = itemView.findViewById(R.id.layout_relative);
        }
    }

    /**
     * Positions index the shown, filtered list, not the full list.
     */
    public Attendance getItem(int position) {
        return filteredAttendees.get(position);
    }
    @Override
    public int getItemCount() {
        return filteredAttendees.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as a progress spinner row instead of an attendee.
        if (filteredAttendees.get(position) == null)
            return  VIEW_PROG;
        return TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds the shown (filtered) list by position, and null entries are skipped so placeholder slots get
        // no attendee data.
        if (holder instanceof viewHolder && getItem(position) != null) {

            final viewHolder vh = (viewHolder) holder;

            Attendance attendance = getItem(position);
            GradientDrawable gradientDrawable = new GradientDrawable();

            Random rnd = new Random();

            // The tick is made INVISIBLE rather than GONE, so the row keeps the same layout
            // whether or not it is selected.
            if (attendance.getSelected())
                vh.selectedImage.setVisibility(View.VISIBLE);
            else
                vh.selectedImage.setVisibility(View.INVISIBLE);

            // The click reports the attendee's index in the full attendees list, not its filtered
            // position, so the index stays valid while a search narrows the view. The tick is
            // shown at once, without waiting for a rebind.
            vh.layout.setOnClickListener(view -> {
                listener.onItemClick(attendance, attendees.indexOf(attendance),"unSelected");
                vh.selectedImage.setVisibility(View.VISIBLE);
            });

            vh.logoImage.setVisibility(View.VISIBLE);
            vh.nameText.setText(attendance.getFull_name());

            // Title text is shown only when both title and company are non-empty, giving "Title at
            // Company"; otherwise it is hidden, so a recycled row shows no earlier attendee's title.
            if (!attendance.getTitle().equalsIgnoreCase("")) {
                if (!attendance.getCompany_name().equalsIgnoreCase("")) {
                    vh.titleText.setVisibility(View.VISIBLE);
                    vh.titleText.setText(attendance.getTitle() + " at " + attendance.getCompany_name());
                } else {
                    vh.titleText.setVisibility(View.GONE);
                }
            } else {
                vh.titleText.setVisibility(View.GONE);
            }

            if (attendance.getLogo().equalsIgnoreCase("")) {

                vh.logoImage.setVisibility(View.GONE);
                vh.initialsText.setVisibility(View.VISIBLE);
                // Random colour is computed but not used
                Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                // Initials need a non-empty first name, which keeps charAt(0) in range. Example:
                // "Maria" and "Lopez" give "ML", and an empty last name gives just "M".
                if (attendance.getLogo().equalsIgnoreCase("") && !attendance.getFirst_name().equalsIgnoreCase("")) {

                    if (!attendance.getLast_name().equalsIgnoreCase("")) {
                        String twoInitials = "" + attendance.getFirst_name().charAt(0) + attendance.getLast_name().charAt(0);
                        vh.initialsText.setText(twoInitials);
                    } else {
                        vh.initialsText.setText("" + attendance.getFirst_name().charAt(0));
                    }


                    // A fundraising status of "1" picks the fundraising colour set for the oval
                    // badge and its text; any other value uses the standard colours.
                    if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                        gradientDrawable.setShape(GradientDrawable.OVAL);
                       SharedHelpers.applyFunTopBackColor(sessionManager,gradientDrawable);
                        vh.initialsText.setBackgroundDrawable(gradientDrawable);
                        SharedHelpers.applyFunTopTextToText(sessionManager,vh.initialsText);

                    } else {
                        gradientDrawable.setShape(GradientDrawable.OVAL);
                        SharedHelpers.applyTopBackColor(sessionManager,gradientDrawable);
                        vh.initialsText.setBackgroundDrawable(gradientDrawable);
                        SharedHelpers.applyTopTextToText(sessionManager,vh.initialsText);
                    }
                }
            } else {

                try {
                    // The logo is requested from the session's image base URL plus the logo path,
                    // scaled to 90 by 90 and centre-cropped. Both listeners return false, so Glide
                    // still hands the bitmap to the target below, and each callback switches the
                    // row to the logo view.
                    Glide.with(context)
                            .load(GlobalData.getImageUrl(sessionManager)+ attendance.getLogo())
                            .asBitmap()
                            .override(90, 90)
                            .centerCrop()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                                    vh.logoImage.setVisibility(View.VISIBLE);
                                    vh.initialsText.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                    vh.logoImage.setVisibility(View.VISIBLE);
                                    vh.initialsText.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(new BitmapImageViewTarget(vh.logoImage) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    Drawable drawable = RoundedImageConverter.getRoundedCornerBitmap(resource, Color.GRAY, 60, 0,context);
                                    vh.logoImage.setImageDrawable(drawable);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Starts null; only the two known view types produce a holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = SharedHelpers.inflateView(parent, R.layout.adapter_attendance1, parent, false);
                viewHolder = new viewHolder(itemView);
                break;
            case VIEW_PROG:
                View v = SharedHelpers.inflateView(parent, R.layout.progressbar, parent, false);
                viewHolder = new ProgressViewHolder(v);
                break;
        }
        return viewHolder;
    }


    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Call after a page has been added, so the next scroll near the end can request another.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
