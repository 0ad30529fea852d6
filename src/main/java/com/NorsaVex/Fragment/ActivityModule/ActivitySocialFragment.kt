/*
 * Shows a paged social activity feed split into ig, fb and tw tabs, with a post button and adverts
 * cached per event and menu. onViewCreated runs initView (colours, tab visibility, first tab) and
 * then setupView (login gate, adverts, first page). Every tab change resets paging through
 * setUpValue and requests page one. Replies come back through getVolleyRequestResponse, keyed by
 * request type: 0 is the first page, 1 is adverts and 2 is the next page. A scroll listener
 * fetches further pages near the end of the list, sending back the current tab's cursor, a post
 * count and the last survey and advert ids taken from the previous page.
 */
package com.NorsaVex.Fragment.ActivityModule

import app.common.util.helpers.createRoundedDrawable

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.AdapterActivity.ActivityCommonAdapter
import com.NorsaVex.Bean.ActivityModule.ActivityCommonClass
import com.NorsaVex.Bean.ActivityModule.ActivityCommonList
import com.NorsaVex.Bean.AdvertiesMentbottomView
import com.NorsaVex.Bean.AdvertiesmentTopView
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson

import org.json.JSONObject

class ActivitySocialFragment : Fragment(), VolleyInterface {

    /**
     * Items the adapter shows. A first-page reply (type 0) replaces the list; a next-page reply
     * (type 2) appends the new page to it.
     */
    lateinit var allData: ArrayList<ActivityCommonClass>
    lateinit var activityCommonList: ActivityCommonList
    /**
     * Holds only the latest page, last item first. countPostBeforeAd, surveyId and advertiseId
     * scan it in that order.
     */
    lateinit var allDataReverse: ArrayList<ActivityCommonClass>
    lateinit var sqLiteDatabaseHandler: SQLiteDatabaseHandler
    lateinit var mShimmerViewContainer: ShimmerFrameLayout
    /**
     * Kept so paginationMethod can detach the previous listener before adding a new one. Without
     * that, each tab switch would stack another listener and fire extra loads.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null
    lateinit var mLayoutManager: LinearLayoutManager
    var totalItemCount = 0
    /**
     * Blocks the scroll trigger while a request is pending. setUpValue and each trigger set it to
     * true; only a successful feed reply sets it back to false.
     */
    var loading = false
    var lastVisibleItempagecount = 0
    /**
     * True when the latest page came back with null or empty data. Paging stops only when this is
     * true and all three cursors are "1".
     */
    var islatPage = false
    /**
     * Per-type paging cursors, sent with every feed request. A reply first resets all three to
     * "1", then stores only the current socialType's value from pagination, and an empty value
     * becomes "1".
     */
    var facebookNextpage = ""
    var twitterNextpage = ""
    var instagramNextUrl = ""
    lateinit var topAdverViewArrayList: ArrayList<AdvertiesmentTopView>
    lateinit var bottomAdverViewArrayList: ArrayList<AdvertiesMentbottomView>
    /**
     * Once the scroll listener sets this to false, it stays false until setUpValue resets it, so
     * that tab requests no further pages.
     */
    var isLoadMore = true
    lateinit var activityCommonAdapter: ActivityCommonAdapter
    /**
     * Page number sent to the server. setUpValue sets it to 1, and it rises by one just before
     * each load started by scrolling.
     */
    var current_page = 1
    var defaultLang: DefaultLanguage.DefaultLang? = null
    var topTextColor: String? = null
    var topBackColor: String? = null
    var sessionManager: SessionManager? = null
    var survey_id = ""
    var advertise_id = ""
    /**
     * Sent back with each request together with survey_id and advertise_id. countPostBeforeAd,
     * surveyId and advertiseId derive all three from the latest page.
     */
    var postcountbeforead = 0
    /**
     * The three values socialType can take. Each is sent as the request's type and picks which
     * pagination key a reply reads.
     */
    var ig = "ig"
    var tw = "tw"
    var fb = "fb"
    var socialType = ig

    /**
     * Must run before setupView. It creates sessionManager and defaultLang, which setUpValue and
     * every request read, and it selects the first tab.
     */
    private fun initView() {
        sessionManager = SessionManager(activity)
        defaultLang = sessionManager?.multiLangString
        mShimmerViewContainer = view!!.findViewById(R.id.shimmer_view_container)

        // A fundrising_status of "1" switches to the fun colour pair. Color.parseColor throws
        // IllegalArgumentException for any colour string it cannot parse.
        if (sessionManager!!.fundrising_status.equals("1", ignoreCase = true)) {
            topBackColor = sessionManager!!.funTopBackColor
            topTextColor = sessionManager!!.funTopTextColor
        } else {
            topBackColor = sessionManager!!.topBackColor
            topTextColor = sessionManager!!.getTopTextColor()
        }
        // The drawable returned by createRoundedDrawable gets a 5 pixel stroke in the top
        // background colour and frames mainLayout.
        val gradientDrawable = createRoundedDrawable(0, 10f)
        gradientDrawable.setStroke(5, Color.parseColor(topBackColor))

        view!!.findViewById<LinearLayout>(R.id.mainLayout)?.setBackgroundDrawable(gradientDrawable)
        view!!.findViewById<View>(R.id.view1)?.setBackgroundColor(Color.parseColor(topBackColor))
        view!!.findViewById<View>(R.id.view2)?.setBackgroundColor(Color.parseColor(topBackColor))

        // One weight per visible social tab
        var count = 3
        if (sessionManager!!.getisShow_ig_activity().equals("0", ignoreCase = true)) {
            count--
            view!!.findViewById<LinearLayout>(R.id.linear_insta)?.visibility = View.GONE
        }
        if (sessionManager!!.isshow_fb_activity.equals("0", ignoreCase = true)) {
            count--
            view!!.findViewById<LinearLayout>(R.id.linear_facebook)?.visibility = View.GONE
        }
        if (sessionManager!!.isShow_tw_activity.equals("0", ignoreCase = true)) {
            count--
            view!!.findViewById<LinearLayout>(R.id.linear_twitter)?.visibility = View.GONE
        }
        // Example: with the ig tab hidden, count ends at 2, so the two remaining tabs split the
        // row in half.
        view!!.findViewById<LinearLayout>(R.id.mainLayout)?.weightSum = count.toFloat()

        // Selects the first visible tab in the order ig, fb, tw, and each of these calls also runs
        // setUpValue. If all three tabs are hidden, none runs and socialType keeps its initial ig
        // value.
        if (view!!.findViewById<LinearLayout>(R.id.linear_insta)?.visibility == View.VISIBLE) {
            socialType = ig
            setFirstSelectedColor()
        } else if (view!!.findViewById<LinearLayout>(R.id.linear_facebook)?.visibility == View.VISIBLE) {
            socialType = fb
            setfacebookButton()
        } else if (view!!.findViewById<LinearLayout>(R.id.linear_twitter)?.visibility == View.VISIBLE) {
            socialType = tw
            setTwitterButton()
        }

        // A tab click restyles the tabs and resets paging through the set call. It then shows the
        // shimmer over a hidden list until a type 0 reply makes the list visible again.
        view!!.findViewById<LinearLayout>(R.id.linear_insta)?.setOnClickListener {
            setFirstSelectedColor()
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data)?.visibility = View.VISIBLE
            mShimmerViewContainer.visibility = View.VISIBLE
            mShimmerViewContainer.startShimmerAnimation()
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)?.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_viewActivity)?.visibility = View.GONE
            getAllFeed(false)
        }

        view!!.findViewById<LinearLayout>(R.id.linear_facebook)?.setOnClickListener {
            setfacebookButton()
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data)?.visibility = View.VISIBLE
            mShimmerViewContainer.visibility = View.VISIBLE
            mShimmerViewContainer.startShimmerAnimation()
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)?.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_viewActivity)?.visibility = View.GONE
            getAllFeed(false)
        }

        // Same sequence as the ig tab, ending with socialType set to tw.
        view!!.findViewById<LinearLayout>(R.id.linear_twitter)?.setOnClickListener {
            setTwitterButton()
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data)?.visibility = View.VISIBLE
            mShimmerViewContainer.visibility = View.VISIBLE
            mShimmerViewContainer.startShimmerAnimation()
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)?.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_viewActivity)?.visibility = View.GONE
            getAllFeed(false)
        }
    }

    /**
     * Fills the ig tab with the top background colour and a white icon, paints the other two tabs
     * white with tinted icons, then resets paging for ig through setUpValue. setfacebookButton and
     * setTwitterButton follow the same pattern for their own tab.
     */
    fun setFirstSelectedColor() {
        view!!.findViewById<LinearLayout>(R.id.linear_insta).setBackgroundColor(Color.parseColor(topBackColor))
        view!!.findViewById<ImageView>(R.id.img_instagram).setColorFilter(activity!!.resources.getColor(R.color.white))

        view!!.findViewById<LinearLayout>(R.id.linear_facebook).setBackgroundColor(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ImageView>(R.id.img_facebookImage).setColorFilter(Color.parseColor(topBackColor))

        view!!.findViewById<LinearLayout>(R.id.linear_twitter).setBackgroundColor(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ImageView>(R.id.img_twitterImage).setColorFilter(Color.parseColor(topBackColor))
        socialType = ig
        setUpValue()
    }

    private fun setfacebookButton() {
        view!!.findViewById<LinearLayout>(R.id.linear_facebook).setBackgroundColor(Color.parseColor(topBackColor))
        view!!.findViewById<ImageView>(R.id.img_facebookImage).setColorFilter(activity!!.resources.getColor(R.color.white))

        view!!.findViewById<LinearLayout>(R.id.linear_insta).setBackgroundColor(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ImageView>(R.id.img_instagram).setColorFilter(Color.parseColor(topBackColor))

        view!!.findViewById<LinearLayout>(R.id.linear_twitter).setBackgroundColor(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ImageView>(R.id.img_twitterImage).setColorFilter(Color.parseColor(topBackColor))
        socialType = fb
        setUpValue()
    }

    private fun setTwitterButton() {
        view!!.findViewById<LinearLayout>(R.id.linear_twitter).setBackgroundColor(Color.parseColor(topBackColor))
        view!!.findViewById<ImageView>(R.id.img_twitterImage).setColorFilter(activity!!.resources.getColor(R.color.white))

        view!!.findViewById<LinearLayout>(R.id.linear_insta).setBackgroundColor(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ImageView>(R.id.img_instagram).setColorFilter(Color.parseColor(topBackColor))

        view!!.findViewById<LinearLayout>(R.id.linear_facebook).setBackgroundColor(activity!!.resources.getColor(R.color.white))
        view!!.findViewById<ImageView>(R.id.img_facebookImage).setColorFilter(Color.parseColor(topBackColor))
        socialType = tw
        setUpValue()
    }

    /**
     * Starts a tab from scratch: it clears the cursors, page, ids and paging flags, then gives the
     * RecyclerView an empty list, a new adapter and a new layout manager. loading is left true so
     * that scrolling cannot request a page before the first-page reply clears it.
     */
    private fun setUpValue() {
        facebookNextpage = ""
        twitterNextpage = ""
        instagramNextUrl = ""
        current_page = 1
        survey_id = ""
        advertise_id = ""
        loading = true
        islatPage = false
        isLoadMore = true
        allData = ArrayList()
        allDataReverse = ArrayList()
        // A new ActivtiyEventFragment instance goes to the adapter along with this fragment and
        // the "Social" label. It is not added to any fragment manager here.
        val eventFragment = ActivtiyEventFragment()
        activityCommonAdapter = ActivityCommonAdapter(allData, activity!!, defaultLang!!, sessionManager!!, eventFragment, this, "Social")
        mLayoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).layoutManager = mLayoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).itemAnimator = null
        view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).adapter = activityCommonAdapter
        // Re-registers the scroll listener so it reads the reset flags and the new mLayoutManager.
        paginationMethod()
    }

    /**
     * Builds the advert cache handler and empty advert lists, styles the post button, then gates
     * loading on login. isLoder is passed on to the first feed request.
     */
    private fun setupView(isLoder: Boolean) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.OVAL
        // Created here because both the offline path of getAdvertisement and the type 1 reply read
        // this handler.
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)
        allData = ArrayList()
        allDataReverse = ArrayList()
        topAdverViewArrayList = ArrayList()
        bottomAdverViewArrayList = ArrayList()
        activity!!.title = ""
        if (sessionManager?.fundrising_status.equals("1", ignoreCase = true)) {
            gradientDrawable.setColor(Color.parseColor(sessionManager?.funTopBackColor))
            view!!.findViewById<BoldTextView>(R.id.txt_postButton).setTextColor(Color.parseColor(sessionManager!!.funTopTextColor))
        } else {
            gradientDrawable.setColor(Color.parseColor(sessionManager!!.topBackColor))
            view!!.findViewById<BoldTextView>(R.id.txt_postButton).setTextColor(Color.parseColor(sessionManager!!.getTopTextColor()))
        }
        view!!.findViewById<BoldTextView>(R.id.txt_postButton).setBackgroundDrawable(gradientDrawable)

        // Logged-in users, and guests when isForceLogin is not "1", take the same path: request
        // adverts, reset paging, show the shimmer and request the first page. Guests under
        // isForceLogin "1" see only the login message, and no request is made.
        if (sessionManager!!.isLogin) {
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
            getAdvertisement()
            setUpValue()
            mShimmerViewContainer.visibility = View.VISIBLE
            mShimmerViewContainer.startShimmerAnimation()
            view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).visibility = View.GONE
            getAllFeed(isLoder)
        } else {
            if (sessionManager!!.isForceLogin.equals("1", ignoreCase = true)) {
                view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.txt_nologin).text = resources.getString(R.string.txt_forceLogin)
                view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.GONE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
                getAdvertisement()
                setUpValue()
                mShimmerViewContainer.visibility = View.VISIBLE
                mShimmerViewContainer.startShimmerAnimation()
                view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).visibility = View.GONE
                getAllFeed(isLoder)
            }
        }
        // For a logged-in user, pushes the current fragment id onto GlobalData.Fragment_Stack and
        // sets CURRENT_FRAG to 100 before calling MainActivity.loadFragment. The cast throws
        // ClassCastException if another activity hosts this fragment. Guests get the login dialog
        // instead.
        view!!.findViewById<BoldTextView>(R.id.txt_postButton).setOnClickListener {
            if (sessionManager!!.isLogin) {
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                GlobalData.CURRENT_FRAG = 100
                (activity as MainActivity).loadFragment()
            } else {
                sessionManager!!.alertDailogLogin(activity)
            }
        }
    }

    /**
     * Requests a feed page as reply type 0, so the reply replaces the list. The endpoint depends
     * on checkForUIDVersion, but the parameters are the same either way: event, user, page, the
     * three cursors, postcountbeforead, survey_id, advertise_id and socialType. Offline, only a
     * toast is shown.
     */
    fun getAllFeed(isLoder: Boolean) {
        if (GlobalData.isNetworkAvailable(activity)) {
            if (GlobalData.checkForUIDVersion()) {
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAllActivityFeedUid, Param.getActivityAllFeedPageWisewithpostcount(sessionManager!!.eventId, sessionManager!!.userId, current_page, facebookNextpage, twitterNextpage, instagramNextUrl, postcountbeforead, survey_id, advertise_id, socialType), 0, isLoder, this)
            } else {
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAllActivityFeed, Param.getActivityAllFeedPageWisewithpostcount(sessionManager!!.eventId, sessionManager!!.userId, current_page, facebookNextpage, twitterNextpage, instagramNextUrl, postcountbeforead, survey_id, advertise_id, socialType), 0, isLoder, this)
            }
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    /**
     * Same request as getAllFeed but as reply type 2, so the reply is appended. It hides
     * progressBar1 and always passes false for the loader flag.
     */
    private fun loadMore() {
        view!!.findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE
        if (GlobalData.isNetworkAvailable(activity)) {
            if (GlobalData.checkForUIDVersion()) {
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAllActivityFeedUid, Param.getActivityAllFeedPageWisewithpostcount(sessionManager!!.eventId, sessionManager!!.userId, current_page, facebookNextpage, twitterNextpage, instagramNextUrl, postcountbeforead, survey_id, advertise_id, socialType), 2, false, this)
            } else {
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAllActivityFeed, Param.getActivityAllFeedPageWisewithpostcount(sessionManager!!.eventId, sessionManager!!.userId, current_page, facebookNextpage, twitterNextpage, instagramNextUrl, postcountbeforead, survey_id, advertise_id, socialType), 2, false, this)
            }
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    /**
     * An ans_submitted of "0" opens the survey dialog; any other value opens the result dialog.
     * Both receive the item under the "activitySurvey" key and use the "DialogFragment" tag.
     */
    fun openSurveyDialog(activityCommonClass: ActivityCommonClass) {
        if (activityCommonClass.ans_submitted.equals("0", ignoreCase = true)) {
            val bundle = Bundle()
            val ft = activity!!.supportFragmentManager
            var mdialog = Activity_SurveyFragment_Dialog()
            bundle.putParcelable("activitySurvey", activityCommonClass)
            mdialog.arguments = bundle
            mdialog.show(ft, "DialogFragment")
        } else {
            val bundle = Bundle()
            val ft = activity!!.supportFragmentManager
            var mdialog_fragment = Activity_surveyResultDialog_fragment()
            bundle.putParcelable("activitySurvey", activityCommonClass)
            mdialog_fragment.arguments = bundle
            mdialog_fragment.show(ft, "DialogFragment")
        }
    }

    /**
     * Opens advertUrl with ACTION_VIEW only when it is non-null and non-empty. startActivity
     * throws ActivityNotFoundException if no app handles the URI.
     */
    fun openPostUrl(activityCommonClass: ActivityCommonClass) {
        if (activityCommonClass.advertUrl != null && activityCommonClass.advertUrl!!.length != 0) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activityCommonClass.advertUrl))
            startActivity(intent)
        }
    }

    /**
     * Dispatches on the type code given to VolleyRequest: 0 replaces the feed, 1 stores adverts
     * and 2 appends the next page. Replies whose success field is not "true" are ignored, and
     * parse exceptions are only printed.
     */
    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        when (volleyResponse.type) {
            0 -> try {
                val jsonObject = JSONObject(volleyResponse.output)
                if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                    allData = ArrayList()
                    allDataReverse = ArrayList()
                    // getJSONObject throws if "pagination" is absent, which ends this branch in
                    // the catch before the shimmer is stopped.
                    val jsonObject_pagination = jsonObject.getJSONObject("pagination")
                    activityCommonList = Gson().fromJson(jsonObject.toString(), ActivityCommonList::class.java)
                    if (activityCommonList.data != null) {
                        allData.addAll(activityCommonList.data!!)
                    }
                    // True when data is null or empty. The scroll listener then stops paging if
                    // the cursors are also "1".
                    islatPage = activityCommonList.data.isNullOrEmpty()
                    // After these lines allDataReverse holds only this page, last item first, and
                    // the three calls below read it in that order.
                    if (allDataReverse.size > 0) allDataReverse.removeAll(allDataReverse)
                    if (activityCommonList.data != null) allDataReverse.addAll(activityCommonList.data!!)
                    allDataReverse.reverse()
                    countPostBeforeAd()
                    surveyId()
                    advertiseId()
                    // Example: socialType fb with pagination {"fb":"x2","ig":"y"} leaves
                    // facebookNextpage as "x2" and the other two as "1". A "fb" value of "" or a
                    // missing key leaves it as "1".
                    facebookNextpage = "1"
                    twitterNextpage = "1"
                    instagramNextUrl = "1"
                    if (socialType.equals(fb, ignoreCase = true)) {
                        if (jsonObject_pagination.has("fb")) {
                            facebookNextpage = jsonObject_pagination.getString("fb").ifEmpty { "1" }
                        }
                    }
                    if (socialType.equals(tw, ignoreCase = true)) {
                        if (jsonObject_pagination.has("tw")) {
                            twitterNextpage = jsonObject_pagination.getString("tw").ifEmpty { "1" }
                        }
                    }
                    if (socialType.equals(ig, ignoreCase = true)) {
                        if (jsonObject_pagination.has("ig")) {
                            instagramNextUrl = jsonObject_pagination.getString("ig").ifEmpty { "1" }
                        }
                    }
                    mShimmerViewContainer.stopShimmerAnimation()
                    mShimmerViewContainer.visibility = View.GONE
                    // An empty first page reuses the login panel to show a no-data text for the
                    // current type, hiding txt_nologin and the data area.
                    if (allData.size != 0) {
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
                        view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.txt_nologin).visibility = View.GONE
                        if (socialType.equals(ig, ignoreCase = true)) {
                            view!!.findViewById<TextView>(R.id.txt_noData).text = "No Instagram Feeds Found"
                        } else if (socialType.equals(fb, ignoreCase = true)) {
                            view!!.findViewById<TextView>(R.id.txt_noData).text = "No Facebook Feeds Found"
                        } else if (socialType.equals(tw, ignoreCase = true)) {
                            view!!.findViewById<TextView>(R.id.txt_noData).text = "No Twitter Feeds Found"
                        }
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.GONE
                    }
                    // A new adapter and layout manager replace the ones from setUpValue. The
                    // scroll listener reads the mLayoutManager field on each event, so it follows
                    // the new manager, and setting loading to false re-enables paging.
                    val eventFragment = ActivtiyEventFragment()
                    activityCommonAdapter = ActivityCommonAdapter(allData, activity!!, defaultLang!!, sessionManager!!, eventFragment, this, "Social")
                    mLayoutManager = LinearLayoutManager(activity)
                    view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).layoutManager = mLayoutManager
                    view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).itemAnimator = null
                    view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).adapter = activityCommonAdapter
                    loading = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            1 -> try {
                val jsonObject = JSONObject(volleyResponse.output)
                if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                // A successful advert JSON is cached per event and menu by replacing any older
                // row. getAdvertisement reads this cache when the device is offline.
                if (sqLiteDatabaseHandler.isAdvertiesMentExist(sessionManager!!.eventId, sessionManager!!.menuid)) {
                    sqLiteDatabaseHandler.deleteAdvertiesMentData(sessionManager!!.eventId, sessionManager!!.menuid)
                    sqLiteDatabaseHandler.insertAdvertiesmentData(sessionManager!!.eventId, sessionManager!!.menuid, jsonObject.toString())
                } else {
                    sqLiteDatabaseHandler.insertAdvertiesmentData(sessionManager!!.eventId, sessionManager!!.menuid, jsonObject.toString())
                }
                getAdvertiesment(jsonObject)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Next-page reply: appends to allData instead of replacing it, then runs the same
            // reverse, id and cursor steps as type 0. The shimmer is not touched here.
            2 -> try {
                val jsonObject = JSONObject(volleyResponse.output)
                if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                    val jsonObject_pagination = jsonObject.getJSONObject("pagination")
                    activityCommonList = Gson().fromJson(jsonObject.toString(), ActivityCommonList::class.java)
                    if (activityCommonList.data != null) {
                        allData.addAll(activityCommonList.data!!)
                    }
                    islatPage = activityCommonList.data.isNullOrEmpty()
                    if (allDataReverse.size > 0) allDataReverse.removeAll(allDataReverse)
                    if (activityCommonList.data != null) allDataReverse.addAll(activityCommonList.data!!)
                    allDataReverse.reverse()
                    countPostBeforeAd()
                    surveyId()
                    advertiseId()

                    facebookNextpage = "1"
                    twitterNextpage = "1"
                    instagramNextUrl = "1"
                    if (socialType.equals(fb, ignoreCase = true)) {
                        if (jsonObject_pagination.has("fb")) {
                            facebookNextpage = jsonObject_pagination.getString("fb").ifEmpty { "1" }
                        }
                    }
                    if (socialType.equals(tw, ignoreCase = true)) {
                        if (jsonObject_pagination.has("tw")) {
                            twitterNextpage = jsonObject_pagination.getString("tw").ifEmpty { "1" }
                        }
                    }
                    if (socialType.equals(ig, ignoreCase = true)) {
                        if (jsonObject_pagination.has("ig")) {
                            instagramNextUrl = jsonObject_pagination.getString("ig").ifEmpty { "1" }
                        }
                    }
                    if (allData.size != 0) {
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.txt_nologin).visibility = View.GONE
                        if (socialType.equals(ig, ignoreCase = true)) {
                            view!!.findViewById<TextView>(R.id.txt_noData).text = "No Instagram Feeds Found"
                        } else if (socialType.equals(fb, ignoreCase = true)) {
                            view!!.findViewById<TextView>(R.id.txt_noData).text = "No Facebook Feeds Found"
                        } else if (socialType.equals(tw, ignoreCase = true)) {
                            view!!.findViewById<TextView>(R.id.txt_noData).text = "No Twitter Feeds Found"
                        }
                        view!!.findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.GONE
                    }
                    // Passes the enlarged allData to the existing adapter through setListview
                    // instead of building a new adapter.
                    setListview().execute()
                    loading = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the scroll listener with one that requests the next page once the last visible item
     * is within 7 of the end. Example: with 20 items and item 13 last visible, 20 <= 13 + 7, so a
     * load starts; with item 12 last visible, it does not.
     */
    private fun paginationMethod() {
        if (onScrollListener != null) {
            view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).removeOnScrollListener(onScrollListener!!)
        }
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = mLayoutManager.itemCount
                lastVisibleItempagecount = mLayoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItempagecount + 7 && isLoadMore) {
                    // Paging ends only when the latest page was empty and all three cursors are
                    // "1". Then the spinner is hidden and isLoadMore turns false for this tab.
                    // Otherwise the page number rises before loadMore, so the request carries the
                    // new value.
                    if (islatPage && facebookNextpage.equals("1", ignoreCase = true) && twitterNextpage.equals("1", ignoreCase = true) && instagramNextUrl.equals("1", ignoreCase = true)) {
                        view!!.findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE
                        isLoadMore = false
                    } else {
                        current_page++
                        loadMore()
                    }
                    // Set in both branches, so the trigger cannot fire again until a successful
                    // reply clears it. After the final-page branch, isLoadMore blocks it as well.
                    loading = true
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_viewActivity).addOnScrollListener(onScrollListener!!)
    }

    /**
     * Online, requests adverts as reply type 1. Offline, reads the cached JSON for this event and
     * menu from the adverties_Data column and parses it the same way.
     */
    private fun getAdvertisement() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(sessionManager!!.eventId, sessionManager!!.menuid), 1, false, this)
        } else {
            val cursor = sqLiteDatabaseHandler.getAdvertiesMentData(sessionManager!!.eventId, sessionManager!!.menuid)
            // The !! throws NullPointerException if the handler returns no cursor.
            cursor!!.count
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        val advertiesObject = JSONObject(cursor.getString(cursor.getColumnIndex("adverties_Data")))
                        getAdvertiesment(advertiesObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            cursor.close()
        }
    }

    /**
     * Expects data.header and data.footer arrays whose entries each carry image, url and id
     * strings. Both lists are replaced first, so a key missing partway through leaves them partly
     * filled and skips the footer flag update.
     */
    private fun getAdvertiesment(advertiesObject: JSONObject) {
        try {
            val data = advertiesObject.getJSONObject("data")
            val headerJsonArray = data.getJSONArray("header")
            val footerJsonArray = data.getJSONArray("footer")
            topAdverViewArrayList = ArrayList()
            bottomAdverViewArrayList = ArrayList()
            for (i in 0 until headerJsonArray.length()) {
                val jsonObject = headerJsonArray.getJSONObject(i)
                topAdverViewArrayList.add(AdvertiesmentTopView(jsonObject.getString("image"), jsonObject.getString("url"), jsonObject.getString("id")))
            }
            for (i in 0 until footerJsonArray.length()) {
                val jsonObject = footerJsonArray.getJSONObject(i)
                bottomAdverViewArrayList.add(AdvertiesMentbottomView(jsonObject.getString("image"), jsonObject.getString("url"), jsonObject.getString("id")))
            }
            // Reached only after both arrays have been parsed without an exception.
            sessionManager!!.setisFooterAdvertiesment("0")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Counts the posts that come before the first advert (type 5) or survey (type 6)
    fun countPostBeforeAd() {
        // Resets postcountbeforead to 0 on every call. If the reversed page holds any type 5 or 6
        // item, the inner loop counts items from its start up to the first such item; otherwise
        // the count stays 0. Example: the page [p1, ad, p2, p3] reversed is [p3, p2, ad, p1],
        // which gives 2, the posts after the page's last advert or survey.
        if (current_page >= 1) {
            postcountbeforead = 0
            run start@{
                allDataReverse.forEach {
                    if (it.postType.equals("5", ignoreCase = true) || it.postType.equals("6", ignoreCase = true)) {
                        run lastEvent@{
                            allDataReverse.forEach {
                                if (it.postType.equals("5", ignoreCase = true) || it.postType.equals("6", ignoreCase = true)) {
                                    return@lastEvent
                                } else {
                                    postcountbeforead++
                                }
                            }
                        }
                        return@start
                    }
                }
            }
        }
    }

    /**
     * Only inflates the layout; all wiring happens in onViewCreated, where view is set for the
     * many view!! calls.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_activity_social, container, false)
    }

    /**
     * initView must come before setupView, which relies on the sessionManager and
     * mShimmerViewContainer set there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupView(false)
    }

    /**
     * Stores the id of the first type 6 item in the reversed page, which is the page's last
     * survey. If the page has none, survey_id keeps its earlier value, and only setUpValue clears
     * it.
     */
    fun surveyId() {
        run search@{
            allDataReverse.forEach {
                if (it.postType.equals("6", ignoreCase = true)) {
                    survey_id = it.id.toString()
                    return@search
                }
            }
        }
    }

    /**
     * Same scan for type 5 items into advertise_id, with the same rule: the previous value is kept
     * when the page has none.
     */
    fun advertiseId() {
        run search@{
            allDataReverse.forEach {
                if (it.postType.equals("5", ignoreCase = true)) {
                    advertise_id = it.id.toString()
                    return@search
                }
            }
        }
    }

    /**
     * Hands the accumulated allData to the adapter's updateList from doInBackground. The pre and
     * post hooks only call their super methods, and the true result is not read.
     */
    inner class setListview : AsyncTask<Void, Void, Any>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void): Any {
            if (allData != null)
                activityCommonAdapter.updateList(allData)
            return true
        }

        override fun onPostExecute(result: Any) {
            super.onPostExecute(result)
        }
    }
}
