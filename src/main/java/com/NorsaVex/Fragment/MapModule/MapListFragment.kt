/*
 * Lists the event's maps and opens one when tapped. onViewCreated sets up the RecyclerView, adds a
 * listener that gives each attached row a click handler, and posts the request.
 * getVolleyRequestResponse parses the answer into maps with Gson and sets MapListAdapterNew.
 * openMap turns a row position into a map, passes it as JSON in a Bundle and switches screens
 * through MainActivity.
 */
package com.NorsaVex.Fragment.MapModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.MapListAdapterNew
import com.NorsaVex.Bean.Map.MapListData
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
import com.google.gson.Gson

import org.json.JSONObject

/** The event's maps from the server; tapping one opens its pins (Map_Detail_Fragment, screen 245). */
class MapListFragment : Fragment(), VolleyInterface {

    /**
     * Shared by the answer handler and openMap; each answer replaces it rather than appending to
     * it.
     */
    var maps: ArrayList<MapListData.MapNewData> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = "Maps"
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_mapList)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter has no click handling: each row gets its click here when it is attached.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // The position is looked up at click time, so it follows the row's current place
                // in the adapter rather than its place when attached.
                child.setOnClickListener { openMap(recyclerView.getChildAdapterPosition(child)) }
            }

            override fun onChildViewDetachedFromWindow(child: View) {
                // Detached rows lose the handler and get a new one on their next attach.
                child.setOnClickListener(null)
            }
        })
        val sessionManager = SessionManager(activity)
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getMapListNew,
                Param.getMapListNew(sessionManager.eventId, sessionManager.userId), 0, false, this)
        } else {
            ToastC.show(activity, getString(R.string.noInernet))
        }
    }

    fun openMap(position: Int) {
        // getChildAdapterPosition returns -1 for a row that is no longer bound, and a tap before
        // the answer arrives finds maps empty; both cases are ignored.
        if (position < 0 || position >= maps.size) return
        val bundle = Bundle()
        // The whole map goes along as JSON under "map", which Map_Detail_Fragment parses back with
        // Gson.
        bundle.putString("map", Gson().toJson(maps[position]))
        // The current screen id is pushed before switching to 245, so going back returns to the
        // list.
        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
        GlobalData.CURRENT_FRAG = 245
        (activity as MainActivity).loadFragment(bundle)
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        if (view == null) return
        try {
            val jsonObject = JSONObject(volleyResponse.output)
            if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                // A null "data" becomes an empty list, which shows the no-data text.
                maps = Gson().fromJson(jsonObject.toString(), MapListData::class.java).data ?: ArrayList()
                requireView().findViewById<TextView>(R.id.txt_mapNoData).visibility = if (maps.isEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_mapList).adapter = MapListAdapterNew(requireActivity(), maps)
            } else {
                // A failed status shows the server's message as a toast, and the list is left as
                // it was.
                ToastC.show(activity, jsonObject.optString("message"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
