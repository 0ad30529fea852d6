/*
 * Shows attendee categories in a RecyclerView that can be narrowed by a case-insensitive substring
 * search on the category name. The constructor copies the full list into filteredCategories. The
 * filter builds results from categories, and publishResults swaps them into filteredCategories.
 * getItemCount and onBindViewHolder read only filteredCategories, so every position refers to the
 * filtered list. Tapping a row stores the category id in the session, pushes the current fragment
 * number onto a shared stack, sets a new one and asks the hosting MainActivity to load a fragment
 * 300 ms later.
 */
package com.NorsaVex.Adapter.Attendee;

import app.common.util.helpers.SharedHelpers;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Attendee.AttendeeCategoryList;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class AttendeeMainCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full list as passed in; every filter pass searches this list, never the filtered one.
     */
    public List<AttendeeCategoryList.AttendeeCategory> categories;
    /**
     * The list actually displayed; it starts as a copy of categories so it holds every row before
     * any search.
     */
    public List<AttendeeCategoryList.AttendeeCategory> filteredCategories;
    public Context context;
    public SessionManager sessionManager;

    public AttendeeMainCategoryAdapter(List<AttendeeCategoryList.AttendeeCategory> categories, Context context) {
        this.context = context;
        this.categories = categories;
        filteredCategories = new ArrayList<>();
        filteredCategories.addAll(this.categories);
        sessionManager = new SessionManager(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // charSequence must not be null, since toString is called on it directly.
                String charString = charSequence.toString();
                List<AttendeeCategoryList.AttendeeCategory> result;
                // An empty query hands back categories itself rather than a copy, so after
                // publishing both fields point at the same list.
                if (charString.isEmpty()) {
                    result = categories;
                } else {
                    ArrayList<AttendeeCategoryList.AttendeeCategory> filteredList = new ArrayList<>();
                    for (AttendeeCategoryList.AttendeeCategory category : categories) {
                        // Both sides are lowercased, so the query "SPE" matches "Speakers" because
                        // "spe" is contained in "speakers"; getCategory must not return null.
                        if (category.getCategory().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(category);
                        }
                    }
                    // filteredCategories is left alone on the filter's worker thread; it is
                    // assigned only in publishResults on the main thread, just before the notify.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the list that getItemCount and onBindViewHolder read, then redraws
                // every row for the new contents.
                filteredCategories = (ArrayList<AttendeeCategoryList.AttendeeCategory>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredCategories.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // position indexes the filtered list, not categories.
        AttendeeCategoryList.AttendeeCategory bean = filteredCategories.get(position);

        viewHolder.name.setText(bean.getCategory());

        // The ripple background is set only on API 21 and above; older devices keep the layout's
        // own background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.ripple_effect));
        }

        // Even positions get white and odd ones ViewColor, so rows 0, 1, 2 come out white,
        // ViewColor, white in displayed order, even after filtering.
        if (position % 2 == 0)
            viewHolder.backCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        else
            viewHolder.backCard.setCardBackgroundColor(context.getResources().getColor(R.color.ViewColor));

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Handler made with no arguments on the click thread posts back to the main
                // thread, so the navigation runs there 300 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The id is stored and the current fragment number pushed before
                        // CURRENT_FRAG is overwritten, so the previous value stays on the stack
                        // and both are set before loadFragment runs; context must be a
                        // MainActivity or the cast fails.
                        sessionManager.setAttendeeMainCategoryData(bean.getId());
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 57;
                        ((MainActivity) context).loadFragment();
                    }
                }, 300);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = SharedHelpers.inflateView(parent, R.layout.adapter_attandeegroup, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up the name text, clickable layout and card once per inflated row so binding can reuse
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RelativeLayout layout;
        public CardView backCard;

        public ViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.group_name);
            layout = convertView.findViewById(R.id.rative_main);
            backCard = convertView.findViewById(R.id.app_back);
        }
    }
}
