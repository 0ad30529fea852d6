/*
 * Fills a list of Pins rows for Map_Detail_Fragment, showing each pin's title in a pin_name text
 * view. getView reuses convertView when one is given and inflates resource otherwise, then sets a
 * click that centres the fragment's map on the pin, draws a route to it and records its
 * coordinates on the fragment as the current marker.
 */
package com.NorsaVex.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.NorsaVex.Bean.Pins
import com.NorsaVex.Fragment.MapModule.Map_Detail_Fragment
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.SessionManager

class MapPinAdapter(
    private val pinsArrayList: ArrayList<Pins>, private val context: Activity,
    private val resource: Int, var map_detail_fragment: Map_Detail_Fragment
) : ArrayAdapter<Pins?>(
    context,
    resource,
    pinsArrayList
) {
    private val sessionManager: SessionManager
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            // Inflated with no parent, so layout parameters on the root of resource are not
            // applied.
            convertView = inflater.inflate(resource, null)
        }
        val pin: Pins = pinsArrayList[position]
        val pintxt = convertView!!.findViewById<BoldTextView>(R.id.pin_name)
        pintxt.visibility = View.VISIBLE

        pintxt.text = pin.title

        pintxt.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?){
                // The camera move and route drawing run first, and the fragment's marker fields
                // are set only after both calls return.
                map_detail_fragment.moveCameraPosition(pin.latitute, pin.longitute)
                map_detail_fragment.routeDraw(pin.latitute.toDouble(), pin.longitute.toDouble())
                map_detail_fragment.markerLatitute = pin.latitute
                map_detail_fragment.markerLongitute = pin.longitute
            }

        })
        return convertView
    }

    init {
        sessionManager = SessionManager(context)
    }
}
