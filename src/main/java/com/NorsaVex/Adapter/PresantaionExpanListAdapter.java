/*
 * Adapts presentations for an ExpandableListView. The headers list fixes the order and number of
 * groups, and each group's children are looked up in the map under its header string. Both the
 * group and child views reuse convertView when one is offered and refill every field they show.
 */
package com.NorsaVex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.NorsaVex.Bean.Presantation;
import com.NorsaVex.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Presentations by day: one group per date header, its presentations as children. */
public class PresantaionExpanListAdapter extends BaseExpandableListAdapter {

    public FragmentActivity activity;
    public ArrayList<String> headers;
    /**
     * Children are keyed by the exact header string, so a header with no matching key has no
     * children.
     */
    public HashMap<String, ArrayList<Presantation>> children;

    public PresantaionExpanListAdapter(FragmentActivity activity, ArrayList<String> headers,
                                       HashMap<String, ArrayList<Presantation>> children) {
        this.activity = activity;
        this.headers = headers;
        this.children = children;
    }

    /**
     * A header missing from the map gives an empty group, so the counts and lookups below get zero
     * items instead of a null.
     */
    private ArrayList<Presantation> childrenOf(int groupPosition) {
        ArrayList<Presantation> list = children.get(headers.get(groupPosition));
        return list == null ? new ArrayList<Presantation>() : list;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    /**
     * Ids are just positions. They change whenever the data changes, which is why hasStableIds
     * returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is inflated only when none is offered for reuse; a reused one is refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_presantation_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_presanDate)).setText(headers.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_presantation_child, parent, false);
        }
        Presantation presantation = childrenOf(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.txt_presanHeading)).setText(presantation.Heading);
        ((TextView) convertView.findViewById(R.id.txt_presanTime)).setText(presantation.Start_time + " - " + presantation.End_time);
        TextView place = convertView.findViewById(R.id.txt_presanPlace);
        place.setText(presantation.map_Title);
        // Visibility is set either way, because a reused view may have been hidden for an earlier
        // child with no place. A null or empty map_Title hides the line.
        place.setVisibility(presantation.map_Title == null || presantation.map_Title.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child taps reach the list's click listener.
        return true;
    }
}
