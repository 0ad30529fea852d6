/*
 * Builds a tabbed pager of match-making modules from one server call made when the view is
 * created. onCreateView finds the pager and tab strip and posts the event and user ids. The answer
 * arrives in getVolleyRequestResponse, which fills moduleNames and pageTitles side by side and
 * only then attaches MatchMakingPagerAdapter and links the tab strip to the pager. With no network
 * nothing is requested, so the pager stays without an adapter and shows no tabs.
 */
package com.NorsaVex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.NorsaVex.Adapter.MatchMaking.MatchMakingPagerAdapter;
import com.NorsaVex.Bean.MatchMaking.MatchMakingModuleNameData;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Match-making: one tab per module the server names ({data:{modules_name:[{id, menuname}]}}),
 * each a MatchMakingAllList_Fragment.
 */
public class MatchMakingTabFragment extends Fragment implements VolleyInterface {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SessionManager sessionManager;
    /**
     * Kept index-aligned with pageTitles: entry i of each list belongs to the same module and the
     * same tab.
     */
    public ArrayList<MatchMakingModuleNameData.ModulesName> moduleNames = new ArrayList<>();
    public ArrayList<String> pageTitles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        viewPager = view.findViewById(R.id.groupChat_view_pager);
        tabLayout = view.findViewById(R.id.groupChat_tab_layout);
        sessionManager = new SessionManager(getActivity());
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMatchMakingModules,
                    Param.getMatchMakingModules(sessionManager.getEventId(), sessionManager.getUserId()), 0, false, this);
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
        return view;
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        // A reply that lands after the view is gone, or one with no body, is dropped, so the pager
        // and tab fields of a destroyed view are never touched.
        if (getView() == null || response.output == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.output);
            // optString yields an empty string when "success" is missing, so such a reply takes
            // the else branch and toasts "message", which is also empty if absent.
            if (json.optString("success").equalsIgnoreCase("true")) {
                MatchMakingModuleNameData data = new Gson().fromJson(json.getJSONObject("data").toString(), MatchMakingModuleNameData.class);
                // Both lists are cleared first, so a second reply replaces the tabs rather than
                // appending duplicates.
                moduleNames.clear();
                pageTitles.clear();
                // A null module list leaves both lists empty and gives an adapter with no pages.
                // Example: [{id 4, menuname "Buyers"}, {id 9, menuname "Sellers"}] gives two tabs,
                // Buyers then Sellers.
                if (data.getModulesName() != null) {
                    for (MatchMakingModuleNameData.ModulesName module : data.getModulesName()) {
                        moduleNames.add(module);
                        pageTitles.add(module.getMenuname());
                    }
                }
                // The child fragment manager is used because the pages are fragments nested in
                // this one.
                viewPager.setAdapter(new MatchMakingPagerAdapter(getChildFragmentManager(), moduleNames, pageTitles));
                // This comes after setAdapter, so the tab strip is built from the new adapter's
                // pages.
                tabLayout.setupWithViewPager(viewPager);
            } else {
                ToastC.show(getActivity(), json.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
