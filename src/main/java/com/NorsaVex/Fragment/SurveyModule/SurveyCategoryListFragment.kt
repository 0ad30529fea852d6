/*
 * Fetches the event's survey categories once the view exists and fills a list with their names.
 * onCreateView only inflates. onViewCreated sets the list's layout manager and posts the event and
 * user ids. getVolleyRequestResponse builds a SurveyCategoryListing for each returned item,
 * toggles the no-data text and installs a new adapter.
 */
package com.NorsaVex.Fragment.SurveyModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.SurveyCategoryListingAdapter
import com.NorsaVex.Bean.SurveyCategoryListing
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse

import org.json.JSONObject

/**
 * Lists the event's survey categories by name. A refused answer is shown in a dialog whose button
 * only closes it.
 */
class SurveyCategoryListFragment : Fragment(), VolleyInterface {

    var sessionManager: SessionManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_survey_category_list, container, false)
    }

    /**
     * Setup runs here rather than in onCreateView because it needs the inflated view's list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is no longer attached.
        activity!!.title = ""
        (activity as MainActivity).setDrawerState(false)
        sessionManager = SessionManager(activity)
        view.findViewById<RecyclerView>(R.id.rv_surveyCategory).layoutManager = LinearLayoutManager(activity)
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.BASE_URL + "getSurveyCategoryList",
                Param.getExhibitorLeadDataOffline(sessionManager!!.eventId, sessionManager!!.userId),
                0,
                true,
                this
            )
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        // Replies of another type, or ones arriving after the view is gone, are ignored. After
        // this check requireView cannot throw.
        if (volleyResponse.type != 0 || view == null) {
            return
        }
        try {
            val jsonObject = JSONObject(volleyResponse.output)
            if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                val data = jsonObject.getJSONArray("data")
                val list = ArrayList<SurveyCategoryListing>()
                for (i in 0 until data.length()) {
                    // Only "survey_name" is read. An item without it throws, the catch ends
                    // handling, and neither the list nor the no-data text is touched.
                    list.add(SurveyCategoryListing(data.getJSONObject(i).getString("survey_name")))
                }
                // Example: an empty data array shows the no-data text over an empty list.
                requireView().findViewById<TextView>(R.id.txt_noData).visibility =
                    if (list.isEmpty()) View.VISIBLE else View.GONE
                // A new adapter is built for each reply rather than updating an existing one.
                requireView().findViewById<RecyclerView>(R.id.rv_surveyCategory).adapter =
                    SurveyCategoryListingAdapter(list, requireActivity())
            } else {
                AlertDialog.Builder(requireActivity())
                    .setTitle("Alert")
                    .setMessage(jsonObject.getString("message"))
                    .setPositiveButton("OK", SurveyDismissListener)
                    .create()
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
