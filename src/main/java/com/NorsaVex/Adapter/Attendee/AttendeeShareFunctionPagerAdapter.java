/*
 * Supplies two pages to a pager: position 0 is the full directory fragment and position 1 the my
 * contacts fragment. Their titles come from the session's multilingual strings.
 */
package com.NorsaVex.Adapter.Attendee;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Fragment.AttandeeFragments.AttendeeFullDirectory_Fragment;
import com.NorsaVex.Fragment.AttandeeFragments.AttendeeMyContact_Fragment;
import com.NorsaVex.Util.SessionManager;

public class AttendeeShareFunctionPagerAdapter extends FragmentPagerAdapter {

    public SessionManager sessionManager;

    public AttendeeShareFunctionPagerAdapter(FragmentManager fm, SessionManager sessionManager) {
        super(fm);
        this.sessionManager = sessionManager;

    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build a fragment; anything else returns null, and getCount keeps
        // the pager within that range.
        switch (position) {
            case 0:
                return new AttendeeFullDirectory_Fragment();

            case 1:
                return new AttendeeMyContact_Fragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // The language strings are read from the session on every call, so titles follow whatever
        // the session holds when the pager asks.
        DefaultLanguage.DefaultLang langMultilang = sessionManager.getMultiLangString();

        switch (position) {
            case 0:
                title = langMultilang.get2FullDirectory();
                return title;
            case 1:
                title = langMultilang.get2MyContacts();
                return title;
            default:
                return title;
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem and getPageTitle.
        return 2;
    }
}
