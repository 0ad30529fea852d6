/*
 * Feeds an ExpandableListView from two structures: the ordered group titles, and a map from each
 * title to its people. Every lookup goes from position to title to map entry, so the map's keys
 * must match the strings in the group list exactly. Group and child rows use Android's built-in
 * one-line layouts and refill a recycled view when one is offered. Both collections are held by
 * reference, so changing them needs notifyDataSetChanged afterwards.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.NorsaVex.Bean.PrivateSpeakerList;

import java.util.ArrayList;
import java.util.HashMap;

/** Groups ("Speaker", "attendees") with the people of each, for picking a message recipient. */
public class PrivateSpeakerExpandtableList extends BaseExpandableListAdapter {

    public Context context;
    public ArrayList<String> groups;
    public HashMap<String, ArrayList<PrivateSpeakerList>> children;

    public PrivateSpeakerExpandtableList(Context context, ArrayList<String> groups, HashMap<String, ArrayList<PrivateSpeakerList>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no map entry counts as an empty group instead of failing; e.g. groups
        // ["Speaker"] with an empty map gives 0 children.
        ArrayList<PrivateSpeakerList> list = children.get(groups.get(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike the count, this has no null check; it relies on the list asking only for
        // positions below getChildrenCount, which is 0 for a title missing from the map.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which hasStableIds below reports as not stable when the data
        // changes.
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
        // convertView is null only when no recycled row is offered; otherwise the old row just
        // gets this group's title.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(((PrivateSpeakerList) getChild(groupPosition, childPosition)).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child taps to an OnChildClickListener.
        return true;
    }
}
