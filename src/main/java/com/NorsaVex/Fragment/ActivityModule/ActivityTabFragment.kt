/*
 * Shows an activity screen as a tab bar over a ViewPager, with header and footer advertisements
 * placed around it. Once the view exists, initView reads colors, login flags and the
 * social-activity flag from SessionManager, styles the TabLayout, picks the force-login panel or
 * the data panel, and attaches ActivityTabPagerAdapter. It then calls getAdvertisement. When
 * online, that method posts to the advertising endpoint; when offline, it reads cached JSON from
 * SQLiteDatabaseHandler. Either way the JSON reaches getAdvertiesment, which fills the two ad
 * lists and passes them to SessionManager to build the header and footer views. A type-0 Volley
 * reply also sends a page-click request and refreshes the cache.
 */
package com.NorsaVex.Fragment.ActivityModule

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.NorsaVex.Bean.AdvertiesMentbottomView
import com.NorsaVex.Bean.AdvertiesmentTopView
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

import org.json.JSONObject

/**
 * Implements VolleyInterface so that each VolleyRequest started here reports back through
 * getVolleyRequestResponse, with the request's integer type telling the replies apart.
 */
class ActivityTabFragment : Fragment(), VolleyInterface {

    /**
     * Created in initView, so it is null until onViewCreated has run; every later sessionManager!!
     * depends on that order.
     */
    var sessionManager: SessionManager? = null
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    /**
     * Replaced with a fresh list on each parse, so repeated responses never add up in the same
     * list.
     */
    var topAdverViewArrayList: ArrayList<AdvertiesmentTopView>? = null
    var bottomAdverViewArrayList: ArrayList<AdvertiesMentbottomView>? = null
    var defaultLanguage: DefaultLanguage.DefaultLang? = null
    var pagerAdapter: ActivityTabPagerAdapter? = null
    var bundle : Bundle? = null

    var adverties_id = ""


    /**
     * Only inflates the layout. All view lookups wait for initView, because requireView() returns
     * the view produced here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_activity_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because initView calls requireView(), which throws
        // until onCreateView has returned a view.
        initView()

    }

    /**
     * Order matters: sessionManager must exist before anything reads settings from it, and
     * getAdvertisement runs last because it needs sqLiteDatabaseHandler and the inflated
     * containers.
     */
    private fun initView() {
        sessionManager = SessionManager(activity)
        defaultLanguage = sessionManager!!.getMultiLangString()
        activity!!.title = ""

        // The drawer is enabled only when isFromHome equals "1", compared ignoring case; any other
        // value, including an empty one, passes false.
        if (sessionManager!!.isFromHome.equals("1", true)) {
            (activity as MainActivity).setDrawerState(true)
        } else {
            (activity as MainActivity).setDrawerState(false)
        }

        // Starting with empty lists keeps both non-null even if no advertisement response ever
        // arrives.
        topAdverViewArrayList = ArrayList<AdvertiesmentTopView>()
        bottomAdverViewArrayList = ArrayList<AdvertiesMentbottomView>()
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)

        bundle = Bundle()


        // A headerStatus of "1" selects the funTop color pair; any other value uses the
        // topText/topBack pair.
        if (sessionManager!!.headerStatus.equals("1", true)) {

            // The same color is passed for normal and selected tab text, so the selected tab
            // stands out only through the indicator color set below.
            requireView().findViewById<TabLayout>(R.id.activitytabFragment)
                .setTabTextColors(Color.parseColor(sessionManager!!.funTopTextColor),
                    Color.parseColor(sessionManager!!.funTopTextColor))
            requireView().findViewById<TabLayout>(R.id.activitytabFragment)
                .setBackgroundColor(Color.parseColor(sessionManager!!.funTopBackColor))
            requireView().findViewById<TabLayout>(R.id.activitytabFragment)
                .setSelectedTabIndicatorColor(Color.parseColor(sessionManager!!.funTopTextColor))

        } else {

            requireView().findViewById<TabLayout>(R.id.activitytabFragment)
                .setTabTextColors(Color.parseColor(sessionManager!!.topTextColor),
                    Color.parseColor(sessionManager!!.topTextColor))
            requireView().findViewById<TabLayout>(R.id.activitytabFragment)
                .setBackgroundColor(Color.parseColor(sessionManager!!.topBackColor))
            requireView().findViewById<TabLayout>(R.id.activitytabFragment)
                .setSelectedTabIndicatorColor(Color.parseColor(sessionManager!!.topTextColor))

        }


        // The data panel shows when logged in, or when not logged in and isForceLogin is not "1".
        // For example, isLogin false with isForceLogin "1" makes the force-login panel VISIBLE and
        // the data panel GONE.
        if (sessionManager!!.isLogin) {
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)
                .setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data)
                .setVisibility(View.VISIBLE)
        } else {
            if (sessionManager!!.isForceLogin.equals("1", true)) {
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data)
                    .setVisibility(View.GONE)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)
                    .setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data)
                    .setVisibility(View.VISIBLE)
            }
        }

        // childFragmentManager makes the tab pages children of this fragment rather than of the
        // activity.
        pagerAdapter = ActivityTabPagerAdapter(
            childFragmentManager,
            defaultLanguage!!,
            sessionManager!!,
            sessionManager!!.isShow_social_activity
        )
        requireView().findViewById<ViewPager>(R.id.activity_view_pager).adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so it
        // must run after the adapter is assigned.
        requireView().findViewById<TabLayout>(R.id.activitytabFragment)
            .setupWithViewPager(requireView().findViewById(R.id.activity_view_pager))

        requireView().findViewById<ViewPager>(R.id.activity_view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        getAdvertisement()


    }

    /**
     * The tab count and titles depend on isShowSocialActivity being "1", compared ignoring case.
     */
    inner class ActivityTabPagerAdapter(
        fm: FragmentManager?,
        defaultLanguage: DefaultLanguage.DefaultLang,
        sessionManager: SessionManager,
        var isShowSocialActivity: String
    ) : FragmentPagerAdapter(fm!!) {

        var defaultLanguage: DefaultLanguage.DefaultLang = defaultLanguage
        var sessionManager: SessionManager = sessionManager

        override fun getCount(): Int {
            // "1" gives two pages (event and social); any other value, including an empty one,
            // gives a single event page.
            return if (isShowSocialActivity.equals("1", true)) { 2 } else { 1 }
        }

        /**
         * Each call builds a new fragment for the position; FragmentPagerAdapter calls it when the
         * page's fragment is not already present in the fragment manager.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment? = null

            if (isShowSocialActivity.equals("1", true)) {
                if (position == 0) {
                    fragment = ActivtiyEventFragment()
                } else if (position == 1) {
                    fragment = ActivitySocialFragment()
                }
            } else {
                if (position == 0) {
                    fragment = ActivtiyEventFragment()
                }
            }
            // Positions from the ViewPager stay below getCount, so fragment is set; any other
            // position reaches !! with null and throws NullPointerException.
            return fragment!!
        }

        /**
         * In two-tab mode a title uses the DefaultLang string when it is non-empty, falling back
         * to English. For example, an empty get45Social() yields "Social". One-tab mode always
         * shows "Internal".
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (isShowSocialActivity.equals("1", true)) {
                if (position == 0) {
                    if (defaultLanguage.get45Internal().equals("", true)) {
                        ("Internal")
                    } else {
                        defaultLanguage.get45Internal()
                    }
                } else if (position == 1) {
                    if (defaultLanguage.get45Social().equals("", true)) {
                        ("Social")
                    } else {
                        defaultLanguage.get45Social()
                    }
                } else {
                    ""
                }
            } else {
                if (position == 0) {
                    ("Internal")
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Expects an object with "data" holding "header" and "footer" arrays. Any missing key or
     * unreadable value jumps to the catch, and then no header or footer view is built for that
     * response.
     */
    private fun getAdvertiesment(jsonObject: JSONObject) {

        try {
            val data = jsonObject.getJSONObject("data")
            val jsonArray_header = data.getJSONArray("header")
            val jsonArray_footer = data.getJSONArray("footer")

            // The lists are reset before the loops, so an exception partway through can leave them
            // holding only part of the entries.
            topAdverViewArrayList = ArrayList()
            bottomAdverViewArrayList = ArrayList()


            // Each header entry becomes an AdvertiesmentTopView from its "image", "url" and "id"
            // strings, in that order; footer entries below follow the same pattern.
            for (i in 0 until jsonArray_header.length()) {
                val headerObject = jsonArray_header.getJSONObject(i)

                topAdverViewArrayList!!.add(
                    AdvertiesmentTopView(
                        headerObject.getString("image"),
                        headerObject.getString("url"),
                        headerObject.getString("id")
                    )
                )

            }

            for (i in 0 until jsonArray_footer.length()) {
                val footerObject = jsonArray_footer.getJSONObject(i)

                bottomAdverViewArrayList!!.add(
                    AdvertiesMentbottomView(
                        footerObject.getString("image"),
                        footerObject.getString("url"),
                        footerObject.getString("id")
                    )
                )

            }


            // In both branches the footer view is built before the header view, each with the flag
            // "0" and the same three containers: MainLayout, relativeLayout_Data and
            // linear_content.
            if (data.getString("show_sticky").equals("1", true)) {
                sessionManager!!.footerView(
                    getContext(),
                    "0",
                    requireView().findViewById<RelativeLayout>(R.id.MainLayout),
                    requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data),
                    requireView().findViewById<LinearLayout>(R.id.linear_content),
                    bottomAdverViewArrayList,
                    activity
                )
                sessionManager!!.HeaderView(
                    getContext(),
                    "0",
                    requireView().findViewById<RelativeLayout>(R.id.MainLayout),
                    requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data),
                    requireView().findViewById<LinearLayout>(R.id.linear_content),
                    topAdverViewArrayList,
                    activity
                )
            } else {

                sessionManager!!.footerView(
                    getContext(),
                    "0",
                    requireView().findViewById<RelativeLayout>(R.id.MainLayout),
                    requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data),
                    requireView().findViewById<LinearLayout>(R.id.linear_content),
                    bottomAdverViewArrayList,
                    activity
                )
                sessionManager!!.HeaderView(
                    getContext(),
                    "0",
                    requireView().findViewById<RelativeLayout>(R.id.MainLayout),
                    requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data),
                    requireView().findViewById<LinearLayout>(R.id.linear_content),
                    topAdverViewArrayList,
                    activity
                )


            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Online, the request is tagged type 0 and its reply is handled in getVolleyRequestResponse.
     * Offline, the last cached response for this event and menu is parsed instead.
     */
    fun getAdvertisement() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.getAdvertising,
                Param.getAdvertisment(sessionManager!!.eventId, sessionManager!!.menuid),
                0,
                false,
                this
            )

        } else {
            val cursor = sqLiteDatabaseHandler!!.getAdvertiesMentData(
                sessionManager!!.eventId, sessionManager!!.menuid
            )
            // Only the first row is read, which fits the one-row-per-event-and-menu cache kept in
            // getVolleyRequestResponse.
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        // If the "adverties_Data" column is missing, getColumnIndex returns -1 and
                        // getString throws; the catch absorbs this.
                        val response = cursor
                            .getString(cursor.getColumnIndex("adverties_Data"))

                        val jsonObject = JSONObject(response)

                        getAdvertiesment(jsonObject)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The cursor is closed whether or not parsing succeeded, since both exceptions are
            // caught inside the if.
            cursor.close()
        }
    }

    /**
     * Sent only when a network is available, tagged type 5, with "OT" and three empty strings
     * passed to Param.pagewiseClick. getVolleyRequestResponse acts only on type 0, so this reply
     * is not processed here.
     */
    private fun pagewiseClick() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.pageUserClick,
                Param.pagewiseClick(
                    sessionManager!!.eventId,
                    sessionManager!!.userId,
                    "",
                    "",
                    "",
                    "OT",
                    sessionManager!!.menuid,
                ), 5, false, this
            )

        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        // Only replies to the advertisement request (type 0) are handled; replies of other types
        // fall through untouched.
        if (volleyResponse.type == 0) {
            try {
                val jsonObject = JSONObject(volleyResponse.output)
                // The click is sent as soon as the output parses as JSON, before the success flag
                // is checked. An unparseable output throws first, so no click is sent.
                pagewiseClick()

                // Only a successful response is cached and parsed. The cache keeps one row per
                // event and menu: an existing row is deleted before the insert, so the offline
                // path always reads the latest good response.
                if (jsonObject.getString("success").equals("true", true)) {
                if (sqLiteDatabaseHandler!!.isAdvertiesMentExist(
                        sessionManager!!.eventId, sessionManager!!.menuid
                    )
                ) {
                    sqLiteDatabaseHandler!!.deleteAdvertiesMentData(
                        sessionManager!!.eventId, sessionManager!!.menuid
                    )
                    sqLiteDatabaseHandler!!.insertAdvertiesmentData(
                        sessionManager!!.eventId,
                        sessionManager!!.menuid,
                        jsonObject.toString()
                    )

                } else {
                    sqLiteDatabaseHandler!!.insertAdvertiesmentData(
                        sessionManager!!.eventId,
                        sessionManager!!.menuid,
                        jsonObject.toString()
                    )
                }

                // Parsing runs after the cache write, so even if it throws, the fresh response is
                // already stored for offline use.
                getAdvertiesment(jsonObject)
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
