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

/**
 * Lists map pins. Tapping a pin's name moves the map camera to that pin, draws a route there and
 * records it as the current marker.
 */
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
            // Inflating without a parent drops the layout root's LayoutParams. Recycled views are
            // reused as they are.
            convertView = inflater.inflate(resource, null)
        }
        val b: Pins = pinsArrayList[position]
        val pintxt = convertView!!.findViewById<View>(R.id.pin_name) as BoldTextView
        pintxt.visibility = View.VISIBLE

        pintxt.text = (b?.title)

        pintxt.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?){
                map_detail_fragment.moveCameraPosition(b.latitute, b.longitute)
                map_detail_fragment.routeDraw(b.latitute.toDouble(), b.longitute.toDouble())
                map_detail_fragment.markerLatitute = b.latitute
                map_detail_fragment.markerLongitute = b.longitute
            }

        })
        return convertView
    }

    init {
        sessionManager = SessionManager(context)
    }
}
