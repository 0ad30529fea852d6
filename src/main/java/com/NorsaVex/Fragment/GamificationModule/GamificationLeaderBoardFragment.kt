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
import com.NorsaVex.Bean.Gamification.GamificationLeaderBoardList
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

/** Gamification leaderboard: the top five of the event, from the server, in their rank cards. */
class GamificationLeaderBoardFragment : Fragment(), VolleyInterface {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gamification_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = "Leaderboard"
        view.findViewById<RecyclerView>(R.id.rv_gamification).layoutManager = LinearLayoutManager(activity)
        val sessionManager = SessionManager(activity)
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getGamificationLeaderboard,
                Param.getGamificationList(sessionManager.eventId, sessionManager.userId), 0, false, this)
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        if (view == null) return
        try {
            val jsonObject = JSONObject(volleyResponse.output)
            if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                val list: ArrayList<GamificationLeaderBoardList> = Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                    object : TypeToken<ArrayList<GamificationLeaderBoardList>>() {}.type)
                requireView().findViewById<TextView>(R.id.txt_gamificationNoData).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_gamification).adapter = GamificationLeaderBord_Adapter(list, requireActivity())
            } else {
                ToastC.show(activity, jsonObject.optString("message"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
