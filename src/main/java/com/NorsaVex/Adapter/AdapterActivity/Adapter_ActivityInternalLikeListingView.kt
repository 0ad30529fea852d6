/*
 * Shows a list of InternalLike entries in a RecyclerView, one row per entry, with a name, a
 * company name and an avatar. onCreateViewHolder inflates the row layout. onBindViewHolder passes
 * the entry at the position to the holder's setData, which fills the row. The holder is an inner
 * class, so it reads the adapter's context and sessionManager directly.
 */
package com.NorsaVex.Adapter.AdapterActivity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.ActivityModule.InternalLike
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.SessionManager

import de.hdodenhof.circleimageview.CircleImageView

class Adapter_ActivityInternalLikeListingView(
    var internalLikes: List<InternalLike>,
    var context: Context,
    sessionManager: SessionManager?
) : RecyclerView.Adapter<Adapter_ActivityInternalLikeListingView.ViewHolder>(){

    /**
     * When the constructor gets null, this stays uninitialized, and the first setData call that
     * reads it throws UninitializedPropertyAccessException.
     */
    lateinit var sessionManager: SessionManager

    init {
        if (sessionManager != null) {
            this.sessionManager = sessionManager
        }
    }

    override fun getItemCount(): Int {
        return internalLikes.size
    }

    override fun onBindViewHolder(holder: Adapter_ActivityInternalLikeListingView.ViewHolder, position: Int) {
        holder.setData(internalLikes[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Adapter_ActivityInternalLikeListingView.ViewHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_internallike_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Visibility is set on both branches because holders are recycled: a row hidden for an
         * empty value would otherwise stay hidden for the next item bound to it.
         */
        fun setData(internalLikeObj: InternalLike) {
            // A null name throws NullPointerException here. An empty name hides the label with
            // GONE, so it takes no layout space.
            if (internalLikeObj.name!!.length == 0) {
                itemView.findViewById<BoldTextView>(R.id.txt_name).visibility = View.GONE
            } else {
                itemView.findViewById<BoldTextView>(R.id.txt_name).visibility = View.VISIBLE
                itemView.findViewById<BoldTextView>(R.id.txt_name).setText(internalLikeObj.name)
            }

            // Same rule as the name: null throws, empty hides the view, and any other value is
            // shown.
            if (internalLikeObj.companyName!!.length == 0){
                itemView.findViewById<TextView>(R.id.txt_destination).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.txt_destination).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txt_destination).setText(internalLikeObj.companyName)
            }

            // The avatar is handed off with the entry's logo and name, the default-avatar settings
            // read from SessionManager, and both the circular image view and the txt_profileName1
            // text view as targets.
            GlobalData.setCheckAvtarImage(context, sessionManager, internalLikeObj.logo, SessionManager.getEnable_default_avatar_mobile(),
                SessionManager.getDefault_avatar_path(), SessionManager.getDefault_avatar_anonymous(),
                internalLikeObj.name,"", itemView.findViewById<CircleImageView>(R.id.img_profile),
                itemView.findViewById<TextView>(R.id.txt_profileName1),false,"Exhibitor")
        }
    }

}
