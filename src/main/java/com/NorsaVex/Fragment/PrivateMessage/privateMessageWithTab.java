/*
 * Hosts a two-tab pager, private messages first and groups second, under a tab strip coloured from
 * the session's top bar colours. onCreateView reads the views and session settings and picks the
 * start tab from the isGroup argument. It then builds the pager before binding and styling the
 * tabs, so the adapter exists before the tab strip reads its titles. While resumed, it listens for
 * a group-list update broadcast and passes each one to the group list fragment.
 */
package com.NorsaVex.Fragment.PrivateMessage;

import app.common.util.helpers.SharedHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Fragment.AttandeeFragments.GroupListingFragment;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class privateMessageWithTab extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public SessionManager sessionManager;
    public DefaultLanguage.DefaultLang language;

    public String topBackColor = "", topTextColor = "";

    public Bundle arguments;
    /**
     * Set from the isGroup argument; true makes the pager open on the groups tab.
     */
    public Boolean isGroup = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_privatemessage_tab, container, false);
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        initView(rootView);


        // Read after initView but before setupViewPager, because the chosen start tab depends on
        // isGroup.
        arguments = getArguments();

        if (arguments != null) {
            // Bundle.getBoolean returns false when the key is absent, so a missing flag opens the
            // messages tab.
            isGroup = arguments.getBoolean("isGroup");
        }

        setupViewPager(viewPager);
        sessionManager.setIsFromPrivateMsgTab("1");


        // Creates one tab per adapter page, titled by getPageTitle, so the adapter must already be
        // set; styling comes after so it applies to those tabs.
        tabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();
        return rootView;
    }

    private void initView(View rootView) {

        sessionManager = new SessionManager(getActivity());
        new SQLiteDatabaseHandler(getActivity());

        language = sessionManager.getMultiLangString();

        topBackColor = sessionManager.getTopBackColor();
        topTextColor = sessionManager.getTopTextColor();

        tabLayout = rootView.findViewById(R.id.private_Message_Tab);
        viewPager = rootView.findViewById(R.id.private_Message_view_pager);
    }


    /**
     * Each session colour must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
     * IllegalArgumentException.
     */
    private void setUpTabLayout() {
        tabLayout.setBackgroundColor(Color.parseColor(topBackColor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(topTextColor));
        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(topTextColor)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the receiver is only active while the
        // fragment is in the foreground; the two calls must stay paired, since unregisterReceiver
        // throws for a receiver that is not registered.
        getActivity().unregisterReceiver(broadcastforRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedHelpers.registerActionReceiver("com.NorsaVex.updateGroupListData", getActivity(), broadcastforRefresh);
    }

    /**
     * Receives the group-list update action and asks the group list fragment, reached through its
     * static getInstance(), to reload its data.
     */
    public BroadcastReceiver broadcastforRefresh = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            GroupListingFragment.getInstance().getGroupListingDataBroadcast();

        }
    };


    private void setupViewPager(ViewPager pager) {
        GroupViewPagerAdapter adapter = new GroupViewPagerAdapter(getChildFragmentManager());
        // Page order fixes the indexes: 0 is private messages and 1 is groups; titles come from
        // the session's language strings.
        adapter.addFrag(new PrivateMessageListing_Fragment(), language.get_12private_messages_Private_Message_List());
        adapter.addFrag(new GroupListingFragment(), language.get_12groups_Private_Message_List());
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(adapter);

        if (isGroup != null) {
            if (isGroup) {
                // Index 1 is the groups page added above.
                pager.setCurrentItem(1);
            }
        }
    }

    /**
     * Keeps pages and titles in two parallel lists filled by addFrag, so index i of each describes
     * the same page.
     */
    public class GroupViewPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public GroupViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all pages whenever
            // notifyDataSetChanged is called, instead of keeping existing ones.
            return POSITION_NONE;
        }

    }


}
