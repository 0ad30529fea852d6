/*
 * Shows either the leaderboard or the survey list in one RecyclerView, chosen by the global screen
 * id. onViewCreated sets the title and posts one request to the matching endpoint.
 * getVolleyRequestResponse turns the "data" array into the matching bean list with Gson and
 * attaches the matching adapter, showing the empty text when that adapter has no items.
 */
package com.NorsaVex.Fragment.GamificationModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.Gamification.GamificationLeaderBord_Adapter
import com.NorsaVex.Adapter.Gamification.GamificationSurveyAdapter
import com.NorsaVex.Bean.Gamification.GamificationLeaderBoardList
import com.NorsaVex.Bean.Gamification.GamificationSurvey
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
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * Gamification lists from the server: the leaderboard (screen 242), the top five of the event in their rank
 * cards, or the surveys (243), each with its points and whether the user filled it.
 */
class GamificationListFragment : Fragment(), VolleyInterface {
    /**
     * Read once when the instance is created, so it reflects the screen id set before the fragment
     * was made. The title, endpoint and adapter all follow this one flag, so they stay consistent
     * with each other.
     */
    private val leaderboard = GlobalData.CURRENT_FRAG == 242

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gamification_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = if (leaderboard) "Leaderboard" else "Surveys"
        view.findViewById<RecyclerView>(R.id.rv_gamification).layoutManager = LinearLayoutManager(activity)
        val sessionManager = SessionManager(activity)
        if (GlobalData.isNetworkAvailable(activity)) {
            // Both endpoints take the same event and user parameters; the answer arrives later in
            // getVolleyRequestResponse.
            VolleyRequest(activity, VolleyRequest.Method.POST,
                if (leaderboard) MyUrls.getGamificationLeaderboard else MyUrls.getGamificationSurveyList,
                Param.getGamificationList(sessionManager.eventId, sessionManager.userId), 0, false, this)
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        // Answers that arrive after the view is gone are dropped, since requireView below would
        // throw.
        if (view == null) return
        try {
            val jsonObject = JSONObject(volleyResponse.output)
            // getString throws when "success" is missing, which ends in the catch block rather
            // than the toast.
            if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                // The array is turned back into text so Gson can map it, through a TypeToken, onto
                // a typed ArrayList.
                val data = jsonObject.getJSONArray("data").toString()
                val adapter: RecyclerView.Adapter<*> = if (leaderboard)
                    GamificationLeaderBord_Adapter(Gson().fromJson(data, object : TypeToken<ArrayList<GamificationLeaderBoardList>>() {}.type), requireActivity())
                else
                    GamificationSurveyAdapter(Gson().fromJson(data, object : TypeToken<ArrayList<GamificationSurvey>>() {}.type), requireActivity())
                // The empty text follows the adapter's item count, so an empty "data" array shows
                // it.
                requireView().findViewById<TextView>(R.id.txt_gamificationNoData).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_gamification).adapter = adapter
            } else {
                ToastC.show(activity, jsonObject.optString("message"))
            }
        } catch (e: Exception) {
            // Parse or mapping failures are only logged; the list stays without an adapter.
            e.printStackTrace()
        }
    }
}
