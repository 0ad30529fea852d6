/*
 * Lists the event's internal feed posts. Once the view exists, it asks for the first page of the
 * feed with social type "internal". When the answer arrives, it parses the whole response with
 * Gson, shows a no-data text for an empty list and installs a new ActivityCommonAdapter. Only page
 * 1 is requested here, and nothing is shown when the server reports failure.
 */
package com.NorsaVex.Fragment.ActivityModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.AdapterActivity.ActivityCommonAdapter
import com.NorsaVex.Bean.ActivityModule.ActivityCommonList
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse
import com.google.gson.Gson

import org.json.JSONObject

/**
 * The "Internal" tab of the activity screen: the event's own posts (the feed asked with the social
 * type "internal"), each with its image and its likes.
 */
class ActivtiyEventFragment : Fragment(), VolleyInterface {

    var sessionManager: SessionManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activtiy_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the request is sent, so the response handler can use it with !!.
        sessionManager = SessionManager(activity)
        view.findViewById<RecyclerView>(R.id.rv_internalActivity).layoutManager = LinearLayoutManager(activity)
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAllActivityFeed,
                Param.getActivityAllFeedPageWisewithpostcount(sessionManager!!.eventId, sessionManager!!.userId, 1, "", "", "", 0, "", "", "internal"),
                0, false, this)
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        // The answer can arrive after the view is destroyed, and returning then keeps requireView
        // from throwing. Type 0 is the value passed when the request was made.
        if (view == null || volleyResponse.type != 0) return
        try {
            val jsonObject = JSONObject(volleyResponse.output)
            if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                // A response without "data" gives null, which is replaced by an empty list so that
                // both the empty check and the adapter get a list.
                val data = Gson().fromJson(jsonObject.toString(), ActivityCommonList::class.java).data ?: ArrayList()
                val noData = requireView().findViewById<TextView>(R.id.txt_noInternalData)
                noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_internalActivity).adapter =
                    ActivityCommonAdapter(data, requireActivity(), sessionManager!!.multiLangString, sessionManager!!, this, ActivitySocialFragment(), "Internal")
            }
        } catch (e: Exception) {
            // Parse errors are only logged, so the list stays as it was.
            e.printStackTrace()
        }
    }
}
