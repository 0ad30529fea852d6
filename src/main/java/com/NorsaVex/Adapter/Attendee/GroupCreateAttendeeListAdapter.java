/*
 * Lists attendees with checkboxes for choosing group members; a null entry in the list is drawn as
 * a loading row. Each selection is recorded twice: in the bean's ischeck flag and in selectedIds,
 * the id list shared with the caller. getSelectedList reads the flags of the beans currently held,
 * while getSelectedIds returns the shared id list. filterList and updateList swap in a new list
 * and redraw. The logged-in user's own row is hidden.
 */
package com.NorsaVex.Adapter.Attendee;

import app.common.util.helpers.SharedHelpers;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Attendee.GroupAttendeeList;
import com.NorsaVex.Fragment.AttandeeFragments.GroupCreateFormFragment;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class GroupCreateAttendeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May contain null entries; each null is shown as a progress row rather than an attendee.
     */
    public List<GroupAttendeeList> attendees;
    public Context context;
    /**
     * selectedIds is the caller's list, which this adapter changes in place as boxes are ticked and
     * unticked.
     */
    public ArrayList<String> selectedIds;
    public SessionManager sessionManager;

    public GroupCreateAttendeeListAdapter(List<GroupAttendeeList> attendees, Context context, GroupCreateFormFragment groupCreateFormFragment, ArrayList<String> selectedIds) {
        this.attendees = attendees;
        this.context = context;
        sessionManager = new SessionManager(context);
        new SQLiteDatabaseHandler(context);
        this.selectedIds = selectedIds;
    }


    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to view type 1 (progress row) and any attendee to type 0.
        return attendees.get(position) == null ? 1 : 0;
    }

    /**
     * Returns null for a progress row.
     */
    public GroupAttendeeList getItem(int position) {
        return attendees.get(position);
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Progress rows are bound with nothing; only attendee rows are filled in.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.ripple_effect));
            }

            final GroupAttendeeList bean = attendees.get(position);

            // Visibility is reset on every bind because recycled holders may carry a previous
            // row's settings.
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.GONE);

            // The row whose id equals the session user id, compared ignoring case, has its card
            // hidden; other rows are set visible again since holders are reused. getUserId must
            // not return null.
            if (sessionManager.getUserId().equalsIgnoreCase(bean.getId())) {
                viewHolder.backCard.setVisibility(View.GONE);
            } else {
                viewHolder.backCard.setVisibility(View.VISIBLE);
            }

            // First and last name joined by one space, so "Ana" and "Lee" become "Ana Lee".
            String name = bean.getFirst_name() + " " + bean.getLast_name();

            viewHolder.name.setText(name);

            GlobalData.setCheckAvtarImage(context, sessionManager, bean.getLogo(), SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(), SessionManager.getDefault_avatar_anonymous(), bean.getFirst_name(), bean.getLast_name(), viewHolder.avatar, viewHolder.subtitle, false, "attendee");

            viewHolder.checkBox.setVisibility(View.VISIBLE);

            // The tick is restored from the bean's flag on each bind, so a recycled holder does
            // not keep another attendee's tick.
            if (bean.Ischeck()) {
                viewHolder.checkBox.setChecked(true);
                bean.setIscheck(true);
            } else {
                bean.setIscheck(false);
                viewHolder.checkBox.setChecked(false);
            }

            // A click changes both the bean's flag and selectedIds. Ticking the same id twice
            // without unticking would add a duplicate, and remove drops only one copy.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs the CheckBox has already toggled, so isChecked
                    // gives the new state the user chose.
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(true);
                        bean.setIscheck(true);
                        selectedIds.add(bean.getId());
                    } else {
                        viewHolder.checkBox.setChecked(false);
                        bean.setIscheck(false);
                        selectedIds.remove(bean.getId());
                    }
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 inflates the attendee row; any other type inflates the progress row.
        if (viewType == 0) {
            View v = SharedHelpers.inflateView(parent, R.layout.groupcreate_attendeelist, parent, false);
            viewHolder = new ViewHolder(v);
        } else {
            View v = SharedHelpers.inflateView(parent, R.layout.row_progress, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }


        return viewHolder;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, subtitle;
        public ImageView avatar, icon;
        public RelativeLayout layout;
        public CardView backCard;
        public CheckBox checkBox;

        public ViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.nameView);
            avatar = convertView.findViewById(R.id.avatarView);
            icon = convertView.findViewById(R.id.iconView);
            subtitle = convertView.findViewById(R.id.SubtitleView);
            backCard = convertView.findViewById(R.id.app_back);
            checkBox = convertView.findViewById(R.id.check_group_attendee);
            layout = convertView.findViewById(R.id.layout_relative);
        }
    }

    /**
     * Built from the beans' flags, not from selectedIds, so after filterList it returns only
     * ticked attendees still in the current list, while selectedIds keeps the ids of ticked
     * attendees filtered out.
     */
    public ArrayList<GroupAttendeeList> getSelectedList() {
        ArrayList<GroupAttendeeList> selected = new ArrayList<>();
        // The loop stops at the trailing null progress row, if any.
        for (int i = 0; i < attendees.size() && attendees.get(i) != null; i++) {

            if (attendees.get(i).Ischeck())
                selected.add(attendees.get(i));
        }
        return selected;
    }

    /**
     * The given list is held as is, not copied, so later changes the caller makes to it show up
     * here.
     */
    public void filterList(ArrayList<GroupAttendeeList> filterdNames) {
        this.attendees = filterdNames;
        notifyDataSetChanged();

    }

    /**
     * Same replacement as filterList, with any exception during the swap or redraw printed and
     * swallowed.
     */
    public void updateList(List<GroupAttendeeList> list) {
        try {
            attendees = list;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns the same list object passed to the constructor, including every add and remove made
     * by the checkbox clicks.
     */
    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

}
