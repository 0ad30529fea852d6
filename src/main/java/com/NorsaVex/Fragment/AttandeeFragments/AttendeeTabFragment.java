/*
 * Builds an attendee directory screen with two tabs and header and footer ad banners. onCreateView
 * runs the steps in a fixed order: initView creates the session, strings, database handler and
 * view references; setupViewPager fills the pager; the tab strip is bound to the pager and
 * colored; ads are loaded last. Ads come from a POST request that answers through
 * getVolleyRequestResponse, or from the SQLite cache when offline. Both paths end in the same JSON
 * parser, which rebuilds the two ad lists and passes them to SessionManager for display.
 */
package com.NorsaVex.Fragment.AttandeeFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Bean.AdvertiesMentbottomView;
import com.NorsaVex.Bean.AdvertiesmentTopView;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeeTabFragment extends Fragment implements VolleyInterface {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Bundle arguments;
    public SessionManager sessionManager;
    public DefaultLanguage.DefaultLang multiLangString;
    public String topBackColor = "", topTextColor = "";
    public Boolean isGroup = false;
    public SQLiteDatabaseHandler databaseHandler;
    public ArrayList<AdvertiesmentTopView> topAdverViewArrayList;
    public ArrayList<AdvertiesMentbottomView> bottomAdverViewArrayList;
    public LinearLayout adContainerLayout;
    public RelativeLayout adFooterLayout, adHeaderLayout;

    /**
     * Online, the result arrives later through getVolleyRequestResponse, matched by request type
     * 6. Offline, the cached response for the current event id and menu id is parsed at once.
     */
    private void getAdvertiesment() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(sessionManager.getEventId(), sessionManager.getMenuid()), 6, false, this);
        } else {
            // Only the first cached row is read. With no row, no ads are shown and nothing else
            // happens.
            Cursor cur = databaseHandler.getAdvertiesMentData(sessionManager.getEventId(), sessionManager.getMenuid());
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    try {
                        // The "adverties_Data" column holds the whole response JSON, so a bad or
                        // incomplete cached value is only logged by the catch below.
                        JSONObject jsonObject = new JSONObject(cur.getString(cur.getColumnIndex("adverties_Data")));
                        getAdvertiesment(jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            cur.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        // The cast means the host activity must be MainActivity, or a ClassCastException is
        // thrown.
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        arguments = getArguments();
        if (arguments != null) {
            // Without arguments, isGroup stays false and the pager opens on the first tab.
            isGroup = arguments.getBoolean("isGroup");
        }

        // This must run first because every later step reads sessionManager, multiLangString or
        // the view fields it sets.
        initView(view);
        setupViewPager(viewPager);
        sessionManager.setIsFromPrivateMsgTab("0");
        // The adapter is already set, so the tabs are built from the adapter's page titles, one
        // tab per page.
        tabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();
        // Ads load after initView has found the header, footer and container layouts that the
        // parser hands on.
        getAdvertiesment();
        return view;
    }

    private void initView(View view) {
        sessionManager = new SessionManager(getActivity());
        multiLangString = sessionManager.getMultiLangString();
        databaseHandler = new SQLiteDatabaseHandler(getActivity());
        topBackColor = sessionManager.getTopBackColor();
        topTextColor = sessionManager.getTopTextColor();
        sessionManager.strModuleId = "0";
        sessionManager.strMenuId = "2";
        tabLayout = view.findViewById(R.id.groupChat_tab_layout);
        viewPager = view.findViewById(R.id.groupChat_view_pager);
        adFooterLayout = view.findViewById(R.id.ad_footer_layout);
        adHeaderLayout = view.findViewById(R.id.ad_header_layout);
        adContainerLayout = view.findViewById(R.id.ad_container_layout);
        topAdverViewArrayList = new ArrayList<>();
        bottomAdverViewArrayList = new ArrayList<>();
    }

    private void setUpTabLayout() {
        // Color.parseColor throws IllegalArgumentException if a stored color is not a valid color
        // string such as "#RRGGBB".
        tabLayout.setBackgroundColor(Color.parseColor(topBackColor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(topTextColor));
        // A single-color state list gives selected and unselected tab text the same color, so only
        // the indicator marks the selected tab.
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

    private void setupViewPager(ViewPager viewPager) {
        GroupViewPagerAdapter adapter = new GroupViewPagerAdapter(getChildFragmentManager());
        // Both pages use the same fragment class. The argument "0" or "1" is the only difference,
        // and each page's title comes from the multi-language strings.
        adapter.addFrag(new AttendeeFullDirectory_Fragment("0"), multiLangString.get_2_directory_Attendee_List());
        adapter.addFrag(new AttendeeFullDirectory_Fragment("1"), multiLangString.get_2_by_company_Attendee_List());
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // The null check guards the boxed Boolean. When it is true, index 1, the second tab, opens
        // first.
        if (isGroup != null && isGroup) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        // Only the request made in getAdvertiesment uses type 6. Responses of any other type are
        // ignored.
        if (response.type == 6) {
            try {
                JSONObject jsonObject = new JSONObject(response.output);
                // Only a successful response is cached. Any existing row is deleted before the
                // insert, so each event and menu pair keeps only one cached response.
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                if (databaseHandler.isAdvertiesMentExist(sessionManager.getEventId(), sessionManager.getMenuid())) {
                    databaseHandler.deleteAdvertiesMentData(sessionManager.getEventId(), sessionManager.getMenuid());
                    databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), jsonObject.toString());
                } else {
                    databaseHandler.insertAdvertiesmentData(sessionManager.getEventId(), sessionManager.getMenuid(), jsonObject.toString());
                }
                }
                // The response is parsed even when success is not "true". A missing key there
                // throws, the exception is printed, and the ad lists stay as they were.
                getAdvertiesment(jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pages and titles sit in two parallel lists. addFrag appends to both, so index n in one
     * matches index n in the other. Pages are built before the adapter is attached and are kept in
     * the list.
     */
    public class GroupViewPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public GroupViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public int getCount() {
            return mFragmentList.size();
        }

        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed after
            // notifyDataSetChanged, so it rebuilds all of them.
            return POSITION_NONE;
        }
    }

    /**
     * The parser expects data.header and data.footer arrays, and each item must have string fields
     * "image", "url" and "id". New lists are made on each call so repeated loads do not pile up. A
     * missing key throws before either SessionManager call runs, so on bad input neither header
     * nor footer is updated.
     */
    private void getAdvertiesment(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray headerArray = data.getJSONArray("header");
            JSONArray footerArray = data.getJSONArray("footer");
            topAdverViewArrayList = new ArrayList<>();
            bottomAdverViewArrayList = new ArrayList<>();
            for (int i = 0; i < headerArray.length(); i++) {
                JSONObject object = headerArray.getJSONObject(i);
                topAdverViewArrayList.add(new AdvertiesmentTopView(object.getString("image"), object.getString("url"), object.getString("id")));
            }
            for (int i = 0; i < footerArray.length(); i++) {
                JSONObject object = footerArray.getJSONObject(i);
                bottomAdverViewArrayList.add(new AdvertiesMentbottomView(object.getString("image"), object.getString("url"), object.getString("id")));
            }
            // The footer list is rendered before the header list. Both calls receive all three
            // layouts and the same "0" argument.
            sessionManager.footerView(getContext(), "0", adHeaderLayout, adFooterLayout, adContainerLayout, bottomAdverViewArrayList, getActivity());
            sessionManager.HeaderView(getContext(), "0", adHeaderLayout, adFooterLayout, adContainerLayout, topAdverViewArrayList, getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver ignores the intent's contents and only asks the GroupListingFragment instance
     * to reload its group listing.
     */
    public BroadcastReceiver broadcastforRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GroupListingFragment.getInstance().getGroupListingDataBroadcast();
        }
    };

}
