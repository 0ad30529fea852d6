package com.NorsaVex.Fragment.MapModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.NorsaVex.Adapter.MapPinAdapter
import com.NorsaVex.Bean.Map.MapListData
import com.NorsaVex.R
import com.google.gson.Gson

import java.util.Locale

/**
 * One map ("map", the map's JSON from the list) with its pins. The map itself is a renderer that is
 * not had here: a plain view that shows the camera position and the route. Tapping a pin moves the
 * camera there, draws the route from the last chosen marker (or the map's centre) to the pin, and
 * makes the pin the chosen marker.
 */
class Map_Detail_Fragment : Fragment() {

    /**
     * The last chosen marker, kept as text. Empty means none has been chosen yet, so routeDraw
     * starts from the map's centre.
     */
    var markerLatitute: String = ""
    var markerLongitute: String = ""
    var cameraLatitude = 0.0
    var cameraLongitude = 0.0
    var routeStart: DoubleArray? = null
    var routeEnd: DoubleArray? = null
    var routeDistanceKm = 0.0
    lateinit var map: MapListData.MapNewData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An absent argument parses "{}".
        map = Gson().fromJson(arguments?.getString("map") ?: "{}", MapListData.MapNewData::class.java)
        activity?.title = map.mapTitle
        view.findViewById<TextView>(R.id.txt_mapDetailTitle).text = map.mapTitle
        // The camera starts on the map's centre when both lat and lng are set, otherwise on the
        // first pin. With neither it stays at 0, 0.
        if (!map.lat.isNullOrEmpty() && !map.lng.isNullOrEmpty()) {
            moveCameraPosition(map.lat, map.lng)
        } else if (map.pins.isNotEmpty()) {
            moveCameraPosition(map.pins[0].latitute, map.pins[0].longitute)
        }
        view.findViewById<ListView>(R.id.list_mapPins).adapter = MapPinAdapter(map.pins, requireActivity(), R.layout.adapter_map_pin, this)
    }

    fun moveCameraPosition(latitude: String, longitude: String) {
        cameraLatitude = latitude.toDouble()
        cameraLongitude = longitude.toDouble()
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        view?.findViewById<TextView>(R.id.txt_mapCamera)?.text =
            String.format(Locale.US, "Camera: %.5f, %.5f", cameraLatitude, cameraLongitude)
    }

    fun routeDraw(latitude: Double, longitude: Double) {
        // The start point is the chosen marker, then the map's centre, then the pin itself.
        val start = if (markerLatitute.isNotEmpty() && markerLongitute.isNotEmpty()) {
            doubleArrayOf(markerLatitute.toDouble(), markerLongitute.toDouble())
        } else if (!map.lat.isNullOrEmpty() && !map.lng.isNullOrEmpty()) {
            doubleArrayOf(map.lat.toDouble(), map.lng.toDouble())
        } else {
            // With no other start known, the route starts at the pin itself, so the distance is
            // 0.00 km.
            doubleArrayOf(latitude, longitude)
        }
        routeStart = start
        routeEnd = doubleArrayOf(latitude, longitude)
        routeDistanceKm = distanceKm(start[0], start[1], latitude, longitude)
        view?.findViewById<TextView>(R.id.txt_mapRoute)?.text = String.format(Locale.US,
            "Route: %.5f, %.5f to %.5f, %.5f (%.2f km)", start[0], start[1], latitude, longitude, routeDistanceKm)
    }

    /** Great-circle distance (haversine). */
    private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // 6371 km is the mean Earth radius. One degree of latitude gives about 111.19 km.
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        // The atan2 form stays accurate for very close points.
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }
}
