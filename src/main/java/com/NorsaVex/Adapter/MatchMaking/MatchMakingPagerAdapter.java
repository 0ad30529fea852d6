/*
 * Feeds a ViewPager one MatchMakingAllList_Fragment per page title, each built from the full
 * module list, the full title list and its own position. The page count and tab labels both come
 * from pageTitles, and moduleNames is only passed through to the fragments.
 */
package com.NorsaVex.Adapter.MatchMaking;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.NorsaVex.Bean.MatchMaking.MatchMakingModuleNameData;
import com.NorsaVex.Fragment.MatchMakingAllList_Fragment;

import java.util.ArrayList;

public class MatchMakingPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<String> pageTitles;
    public ArrayList<MatchMakingModuleNameData.ModulesName> moduleNames;
    public MatchMakingPagerAdapter(FragmentManager supportFragmentManager, ArrayList<MatchMakingModuleNameData.ModulesName> moduleNames, ArrayList<String> pageTitles) {
        super(supportFragmentManager);
        this.moduleNames = moduleNames;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for that position yet, so
     * each page gets a new instance once.
     */
    @Override
    public Fragment getItem(int position) {
        return MatchMakingAllList_Fragment.getInstance(moduleNames,pageTitles,position);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }
}
