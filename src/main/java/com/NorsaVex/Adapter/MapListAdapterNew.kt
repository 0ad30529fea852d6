/*
 * Binds a list of MapNewData entries into RecyclerView rows built from adapter_map_new, each
 * showing a title, a description and either an icon image or a one-letter avatar.
 * onCreateViewHolder inflates the row, and onBindViewHolder passes the entry at that position to
 * ViewHolder.setUpItems, which does all the view work. The image is chosen in order: googleMapIcon
 * if non-empty, else floorPlanIcon, else the avatar letter when the title is non-empty. The
 * avatar's oval background and text colour come from the SessionManager built once in init, with a
 * separate colour pair used when fundrising_status is "1".
 */
package com.NorsaVex.Adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.NorsaVex.Bean.Map.MapListData.MapNewData
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.SessionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import java.util.Locale

class MapListAdapterNew(
    var context: Context,
    var arrayList: ArrayList<MapNewData>
) : RecyclerView.Adapter<MapListAdapterNew.ViewHolder>() {

    /**
     * Built in init from the constructor context and read on every bind for the avatar colours;
     * the inner ViewHolder reaches it through the outer adapter instance.
     */
    var sessionManager: SessionManager

    init {
        sessionManager = SessionManager(context)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setUpItems(arrayList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_map_new, parent, false)
        return ViewHolder(view)
    }

    /**
     * Declared inner so setUpItems can use the adapter's context for Glide and its sessionManager
     * for colours; views are looked up with findViewById on each bind rather than cached in
     * fields.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A new oval drawable is made on every bind, so a recycled row never shares a background
         * drawable with another row.
         */
        fun setUpItems(map: MapNewData) {
            val shape = GradientDrawable()
            itemView.findViewById<BoldTextView>(R.id.user_name).text = map.mapTitle
            itemView.findViewById<BoldTextView>(R.id.user_desc).text = map.map_desc
            // A non-empty googleMapIcon is used even when floorPlanIcon is also set; visibility is
            // switched to the image before the load starts, so a recycled row that last showed a
            // letter avatar does not keep it.
            if (!map.googleMapIcon.isEmpty()) {
                itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.VISIBLE
                itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.GONE
                // Glide fills the image view: crossFade animates the change, DiskCacheStrategy.ALL
                // keeps both the downloaded and resized copies on disk, and thumbnail(0.7f) first
                // shows a copy at 70 percent of the target size.
                Glide.with(context).load(
                    map.googleMapIcon).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).listener(object: RequestListener<String, GlideDrawable> {
                    // Both callbacks return false, so Glide still does its own handling of the
                    // result on the target; the callbacks only re-apply the image-visible,
                    // letter-hidden state.
                    override fun onException(e: java.lang.Exception, model: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                        itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.VISIBLE
                        itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.VISIBLE
                        itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.GONE
                        return false
                    }

                }).thumbnail(0.7f).into(itemView.findViewById<ImageView>(R.id.user_sqrimage))
            } else if (!map.floorPlanIcon.isEmpty()) {
                // Same load and listener as above, taken only when googleMapIcon is empty.
                itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.VISIBLE
                itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.GONE
                Glide.with(context).load(
                    map.floorPlanIcon).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).listener(object: RequestListener<String, GlideDrawable> {
                    override fun onException(e: java.lang.Exception, model: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                        itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.VISIBLE
                        itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.VISIBLE
                        itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.GONE
                        return false
                    }

                }).thumbnail(0.7f).into(itemView.findViewById<ImageView>(R.id.user_sqrimage))
            } else {
                // Reached when both icon strings are empty. With a non-empty title the image is
                // hidden and the letter shown; with an empty title neither visibility is changed,
                // so the row keeps the state its previous binding left.
                if (!map.mapTitle.equals("", ignoreCase = true)) {
                    itemView.findViewById<ImageView>(R.id.user_sqrimage).visibility = View.GONE
                    itemView.findViewById<BoldTextView>(R.id.txt_profileName).visibility = View.VISIBLE
                }
            }
            // Initial letter of the title, used as a placeholder avatar
            itemView.findViewById<BoldTextView>(R.id.txt_profileName).text = map.mapTitle.uppercase(Locale.getDefault()).take(1)
            // The letter view gets its colours on every bind, even when hidden. A
            // fundrising_status of "1" selects funTopBackColor and funTopTextColor; any other
            // value, such as "0", selects topBackColor and topTextColor. Color.parseColor throws
            // IllegalArgumentException if a stored string is not a colour it can parse.
            if (sessionManager.fundrising_status.equals("1", ignoreCase = true)) {
                shape.shape = GradientDrawable.OVAL
                shape.setColor(Color.parseColor(sessionManager.funTopBackColor))
                itemView.findViewById<BoldTextView>(R.id.txt_profileName).setBackgroundDrawable(shape)
                itemView.findViewById<BoldTextView>(R.id.txt_profileName).setTextColor(Color.parseColor(sessionManager.funTopTextColor))
            } else {
                shape.shape = GradientDrawable.OVAL
                shape.setColor(Color.parseColor(sessionManager.topBackColor))
                itemView.findViewById<BoldTextView>(R.id.txt_profileName).setBackgroundDrawable(shape)
                itemView.findViewById<BoldTextView>(R.id.txt_profileName).setTextColor(Color.parseColor(sessionManager.topTextColor))
            }
        }
    }
}
