/*
 * Builds a two-tab screen: it inflates a layout that holds a ViewPager and a TabLayout, gives the
 * pager an AttendeeShareFunctionPagerAdapter, and links the tabs to the pager so that tab titles
 * and selection follow its pages.
 */
package com.NorsaVex.Fragment.AttandeeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Adapter.Attendee.AttendeeShareFunctionPagerAdapter;
import com.NorsaVex.R;
import com.NorsaVex.Util.SessionManager;
import com.google.android.material.tabs.TabLayout;

/**
 * Attendees and contacts: the full directory and the user's contacts in two tabs, through
 * AttendeeShareFunctionPagerAdapter.
 */
public class AttendeeContactTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        ViewPager viewPager = view.findViewById(R.id.groupChat_view_pager);
        TabLayout tabLayout = view.findViewById(R.id.groupChat_tab_layout);
        // The child fragment manager is passed because the pages are fragments nested inside this
        // one, so their lifecycle follows this fragment's.
        viewPager.setAdapter(new AttendeeShareFunctionPagerAdapter(getChildFragmentManager(), new SessionManager(getActivity())));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
