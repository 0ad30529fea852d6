/*
 * Shows the continuing-education list for the current event and user, together with a points
 * summary, a certificate download button, and header and footer adverts. onViewCreated colours the
 * points bar, picks the login or data panel, and requests adverts once. onResume registers a
 * refresh receiver and fetches the list; onPause unregisters it. Every network reply comes back
 * through getVolleyRequestResponse and is routed by the integer type given to each VolleyRequest:
 * 0 for the list, 1 for adverts, 2 for the certificate. Advert JSON is cached in SQLite per event
 * and menu id so it can be redrawn offline, but the list has no offline copy.
 */
package com.NorsaVex.Fragment.ContinuedEducationModule

import app.common.util.helpers.registerActionReceiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.ContinuedEducation.ContinuedEducationListAdapter
import com.NorsaVex.Bean.AdvertiesMentbottomView
import com.NorsaVex.Bean.AdvertiesmentTopView
import com.NorsaVex.Bean.ContinuedEducation.ContinuedEducationList
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_continued_education.*

import org.json.JSONObject

/**
 * Implements VolleyInterface so that every request started here passes `this` and is answered in
 * getVolleyRequestResponse.
 */
class ContinuedEducationListFragment : Fragment(), VolleyInterface {
    var sessionManager: SessionManager? = null
    var continuedEducationListAdapter: ContinuedEducationListAdapter? = null
    var defaultLang: DefaultLanguage.DefaultLang? = null
    var topAdverViewArrayList: ArrayList<AdvertiesmentTopView>? = null
    var bottomAdverViewArrayList: ArrayList<AdvertiesMentbottomView>? = null
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    /**
     * Any broadcast this receiver gets triggers a full reload of the list. It only listens while
     * the fragment is resumed.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dataList()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume. Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so the two calls must stay in matching
        // lifecycle callbacks.
        activity!!.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered for the refresh action on every resume, and then the list is
        // fetched. Coming back to this screen therefore always reloads it.
        registerActionReceiver(
            "com.NorsaVex.ContinueEducationRefresh",
            activity!!,
            broadcastReceiver
        )
        dataList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_continued_education, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.title = ""
        (activity as MainActivity?)!!.setDrawerState(false)
        sessionManager = SessionManager(activity)
        // These translated labels set the search hint and button texts below, and loadData later
        // passes them to the adapter with `!!`. They must therefore be read here, before any list
        // response arrives.
        defaultLang = sessionManager!!.multiLangString
        val linearLayoutManager = LinearLayoutManager(activity)
        val rv_continuedEducation =
            view.findViewById<RecyclerView>(R.id.rv_continuedEducation)
        rv_continuedEducation?.layoutManager = linearLayoutManager
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)
        topAdverViewArrayList = ArrayList()
        bottomAdverViewArrayList = ArrayList()

        (activity as MainActivity?)!!.hideSearchViewUnderline(view.findViewById(R.id.edt_search))
        // The synthetic view properties resolve against the view returned by onCreateView, so they
        // are only usable from this point on.
        edt_search?.queryHint = defaultLang?.get7Search()?.toUpperCase()
        txt_my_points?.text = defaultLang?.get_15cmePointsSurveys()
        txt_generateCME?.text = defaultLang?.get_15generateMyCmeCertificate()
        // A fundraising status of "1", compared case-insensitively, selects the funTop colour
        // pair; any other value selects the top pair. Color.parseColor expects strings such as
        // "#RRGGBB".
        if (sessionManager!!.fundrising_status.equals("1", ignoreCase = true)) {
            // The generate button's background is cast to GradientDrawable so that only its fill
            // colour changes and the drawable's shape is kept.
            linear_myPoint?.setBackgroundColor(Color.parseColor(sessionManager!!.funTopBackColor))
            (linear_generateCME?.background as GradientDrawable).setColor(
                Color.parseColor(
                    sessionManager!!.funTopBackColor
                )
            )
            txt_points?.setTextColor(Color.parseColor(sessionManager!!.funTopTextColor))
            txt_my_points?.setTextColor(Color.parseColor(sessionManager!!.funTopTextColor))
            txt_generateCME?.setTextColor(Color.parseColor(sessionManager!!.funTopTextColor))
        } else {
            linear_myPoint?.setBackgroundColor(Color.parseColor(sessionManager!!.topBackColor))
            (linear_generateCME?.background as GradientDrawable).setColor(
                Color.parseColor(
                    sessionManager!!.topBackColor
                )
            )
            txt_points?.setTextColor(Color.parseColor(sessionManager!!.topTextColor))
            txt_my_points?.setTextColor(Color.parseColor(sessionManager!!.topTextColor))
            txt_generateCME?.setTextColor(Color.parseColor(sessionManager!!.topTextColor))
        }

        // A logged-in user always sees the data panel. A guest sees the login prompt only when
        // isForceLogin is "1"; otherwise the guest also sees the data panel.
        if (sessionManager!!.isLogin()) {
            relativeLayout_forceLogin?.setVisibility(View.GONE)
            relativeLayout_Data?.setVisibility(View.VISIBLE)
        } else {
            if (sessionManager!!.isForceLogin.equals("1", ignoreCase = true)) {
                relativeLayout_forceLogin?.setVisibility(View.VISIBLE)
                relativeLayout_Data?.setVisibility(View.GONE)
            } else {
                relativeLayout_forceLogin?.setVisibility(View.GONE)
                relativeLayout_Data?.setVisibility(View.VISIBLE)
            }
        }

        // Clicking starts the certificate request (type 2) directly.
        linear_generateCME?.setOnClickListener(View.OnClickListener { generateCMECertificate() })
        // Adverts are requested once per view creation, unlike the list, which reloads on every
        // resume.
        advertiesment()
    }

    /**
     * When online, posts the event and menu id as request type 1. When offline, reads the cached
     * advert JSON for the same pair from SQLite and draws it through getAdvertiesment without a
     * network call.
     */
    private fun advertiesment() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.getAdvertising,
                Param.getAdvertisment(
                    sessionManager!!.eventId,
                    sessionManager!!.menuid
                ),
                1,
                false,
                this
            )
        } else {
            val cursor =
                sqLiteDatabaseHandler!!.getAdvertiesMentData(
                    sessionManager!!.eventId,
                    sessionManager!!.menuid
                )
            cursor!!.count
            // Only the first cached row is read. A parse error is printed and no adverts are
            // drawn.
            if (cursor.count > 0 && cursor.moveToFirst()) {
                try {
                    val adverties_Data = cursor.getString(cursor.getColumnIndex("adverties_Data"))
                    val jsonObject = JSONObject(adverties_Data)
                    jsonObject.toString()
                    getAdvertiesment(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close()
        }
    }

    /**
     * Posts the event and user id as request type 2, and the reply is handled in that branch. When
     * offline, it only shows a toast.
     */
    private fun generateCMECertificate() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.generate_cme_certificate,
                Param.getCheckinPdf(
                    sessionManager!!.eventId, sessionManager!!.userId
                ),
                2,
                true,
                this
            )
        } else {
            Toast.makeText(activity, getString(R.string.noInernet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gson parses the whole response. total_earn_points then sets visibility: "" hides the points
     * bar and the button. "0" shows ": 0" but hides the button. "12" shows ": 12", and the button
     * appears only when education_Multiple_session is "1".
     */
    private fun loadData(response: JSONObject) {
        try {
            continuedEducationList =
                Gson().fromJson(response.toString(), ContinuedEducationList::class.java)
            // A null total_earn_points or data throws here and is caught below, which leaves the
            // previous list and adapter on screen.
            if (continuedEducationList!!.total_earn_points!!.isEmpty()) {
                linear_generateCME.visibility = View.GONE
                linear_myPoint.visibility = View.GONE
            } else {
                linear_myPoint.visibility = View.VISIBLE
                txt_points.text = ": " + continuedEducationList!!.total_earn_points
                if (sessionManager!!.education_Multiple_session.equals("1", ignoreCase = true)) {
                    if (!continuedEducationList!!.total_earn_points.equals(
                            "0",
                            ignoreCase = true
                        )
                    ) linear_generateCME.setVisibility(
                        View.VISIBLE
                    ) else linear_generateCME.visibility = View.GONE
                } else {
                    linear_generateCME.visibility = View.GONE
                }
            }
            // A new adapter is built and attached on every successful load instead of updating the
            // existing one.
            continuedEducationListAdapter = ContinuedEducationListAdapter(
                activity!!,
                continuedEducationList!!.data!!,
                defaultLang!!
            )
            rv_continuedEducation.adapter = continuedEducationListAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A confirmation dialog with YES and NO buttons, both of which only dismiss it.
     */
    private fun showDialog() {
        val alertDialog = AlertDialog.Builder(activity!!)
        alertDialog.setTitle("Alert")
            .setMessage("By Generating this Certificate you have completed Continued Education. You will no longer be able to earn more points or generate this certificate again at a later. Are you sure you would like to proceed?")
        alertDialog.setPositiveButton("YES") { dialog, which -> dialog.dismiss() }
        alertDialog.setNegativeButton("NO") { dialog, which ->
            dialog.dismiss()
        }
        alertDialog.create().show()
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        // The type values match the integers passed in advertiesment (1), generateCMECertificate
        // (2) and dataList (0). Any other value is ignored.
        when (volleyResponse.type) {
            0 -> try {
                val response = JSONObject(volleyResponse.output)
                // getString coerces a JSON boolean to "true" or "false", so the check accepts both
                // a string and a boolean "success".
                if (response.getString("success").equals("true", ignoreCase = true)) {
                    loadData(response)
                } else {
                    // On failure the list response carries its text under "message", unlike the
                    // certificate response, which uses "msg".
                    Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            2 -> try {
                val jsonObject = JSONObject(volleyResponse.output)
                if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                    val pdfLink = jsonObject.getString("pdf")
                    // An empty "pdf" value only shows a toast, and no download is started.
                    if (pdfLink.isEmpty()) {
                        ToastC.show(activity, "Certificate Not Available")
                    } else {
                        ToastC.show(activity, "Downloading...")
                        // The system DownloadManager fetches the PDF in the background. Its
                        // notification stays visible after completion, and the file goes to the
                        // public Downloads folder. For example, event "Expo" and user id 42 give
                        // "Expo_CMECertificate_42.pdf".
                        val request = DownloadManager.Request(
                            Uri.parse(
                                jsonObject.getString(
                                    "pdf"
                                )
                            )
                        )
                        request.setTitle(sessionManager!!.firstName + " " + sessionManager!!.lastName)
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            sessionManager!!.eventName
                                .toString() + "_CMECertificate_" + sessionManager!!.userId + ".pdf"
                        )
                        // enqueue returns a download id that is not kept, so this fragment does
                        // not track completion.
                        val manager =
                            activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                        manager!!.enqueue(request)
                    }
                } else {
                    // A failed certificate request shows the server's "msg" in a single-button
                    // dialog.
                    val msg = jsonObject.getString("msg")
                    showDialog(msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            1 -> try {
                val responseAdv = JSONObject(volleyResponse.output)
                if (responseAdv.getString("success").equals("true", ignoreCase = true)) {
                    // The cache keeps one row per event and menu pair. An existing row is deleted
                    // before the fresh JSON is inserted, and both branches store the identical
                    // string.
                    if (sqLiteDatabaseHandler!!.isAdvertiesMentExist(
                            sessionManager!!.eventId, sessionManager!!.menuid
                        )
                    ) {
                        sqLiteDatabaseHandler!!.deleteAdvertiesMentData(
                            sessionManager!!.eventId,
                            sessionManager!!.menuid
                        )
                        sqLiteDatabaseHandler!!.insertAdvertiesmentData(
                            sessionManager!!.eventId, sessionManager!!.menuid,
                            responseAdv.toString()
                        )
                    } else {
                        sqLiteDatabaseHandler!!.insertAdvertiesmentData(
                            sessionManager!!.eventId, sessionManager!!.menuid,
                            responseAdv.toString()
                        )
                    }
                    // Drawn after caching, so the online path and the offline path render the same
                    // JSON through the same method.
                    getAdvertiesment(responseAdv)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the "header" and "footer" arrays under "data" into new lists of image, url and id. A
     * missing key throws JSONException, which is caught, so no adverts are drawn and the earlier
     * lists are already replaced.
     */
    private fun getAdvertiesment(mResponse: JSONObject?) {
        try {
            val jsonObject = mResponse!!.getJSONObject("data")
            val headerArray = jsonObject.getJSONArray("header")
            val footerArray = jsonObject.getJSONArray("footer")
            topAdverViewArrayList = ArrayList<AdvertiesmentTopView>()
            bottomAdverViewArrayList = ArrayList<AdvertiesMentbottomView>()
            for (i in 0 until headerArray.length()) {
                val headerObj = headerArray.getJSONObject(i)
                topAdverViewArrayList!!.add(
                    AdvertiesmentTopView(
                        headerObj.getString("image"), headerObj.getString("url"),
                        headerObj.getString("id")
                    )
                )
            }
            for (i in 0 until footerArray.length()) {
                val footerObj = footerArray.getJSONObject(i)
                bottomAdverViewArrayList!!.add(
                    AdvertiesMentbottomView(
                        footerObj.getString("image"),
                        footerObj.getString("url"), footerObj.getString("id")
                    )
                )
            }
            // A show_sticky of "1" passes "0" to both session-manager views, and any other value
            // passes "1". In both cases the footer is drawn before the header, with the same
            // containers.
            if (jsonObject.getString("show_sticky").equals("1", ignoreCase = true)) {
                sessionManager!!.footerView(
                    context,
                    "0",
                    MainLayout,
                    relativeLayout_Data,
                    linear_content,
                    bottomAdverViewArrayList,
                    activity
                )
                sessionManager!!.HeaderView(
                    context,
                    "0",
                    MainLayout,
                    relativeLayout_Data,
                    linear_content,
                    topAdverViewArrayList,
                    activity
                )
            } else {
                sessionManager!!.footerView(
                    context,
                    "1",
                    MainLayout,
                    relativeLayout_Data,
                    linear_content,
                    bottomAdverViewArrayList,
                    activity
                )
                sessionManager!!.HeaderView(
                    context,
                    "1",
                    MainLayout,
                    relativeLayout_Data,
                    linear_content,
                    topAdverViewArrayList,
                    activity
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the event and user id as request type 0. When offline it only shows a toast, so the
     * previously shown list stays.
     */
    private fun dataList() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.getContinuedEducationList,
                Param.getConitnuedEducationList(
                    sessionManager!!.eventId,
                    sessionManager!!.userId
                ),
                0,
                true,
                this
            )
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    /**
     * Shows the server's failure text from the certificate request with a single OK button.
     */
    private fun showDialog(msg: String) {
        val alertDialog = AlertDialog.Builder(activity!!)
        alertDialog.setTitle("Alert").setMessage(msg)
        alertDialog.setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
        alertDialog.create().show()
    }

    companion object {
        /**
         * Stored in the companion object, so it is shared by every instance of this fragment and
         * outlives view recreation. Each successful list load overwrites it.
         */
        private var continuedEducationList: ContinuedEducationList? = null
    }
}
