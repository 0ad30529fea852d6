/*
 * Binds a list of linked speakers into RecyclerView rows inflated from adapter_speakerlist.
 * onBindViewHolder takes the speaker at the given position and hands it to the inner ViewHolder.
 * The ViewHolder fills the name and category text, then passes the speaker's logo, names and the
 * SessionManager avatar settings to GlobalData.setCheckAvtarImage along with the row's image and
 * profile-name views. One SessionManager is built in init and shared by every row.
 */
package com.NorsaVex.Adapter.Document

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.DocumentModule.Linked_Speaker
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.SessionManager

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class SpeakerListAdapter(var linkedSpeakerList: ArrayList<Linked_Speaker>, var context: Context) :
    RecyclerView.Adapter<SpeakerListAdapter.ViewHolder>() {
    /**
     * Assigned in the init block rather than inline; init runs during construction, so it is ready
     * before any bind reads it.
     */
    var sessionManager: SessionManager
    override fun getItemCount(): Int {
        return linkedSpeakerList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val linked_speaker = linkedSpeakerList[position]
        holder.setUpData(linked_speaker)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.adapter_speakerlist, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Declared inner so rows can reach the adapter's context and sessionManager.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setUpData(linked_speaker: Linked_Speaker) {
            // trimIndent strips the shared indentation and the blank first and last lines, so the
            // name shows on two lines, e.g. "Ana\nLee".
            itemView.findViewById<BoldTextView>(R.id.name).text = """
            ${linked_speaker.first_name}
            ${linked_speaker.last_name}
            """.trimIndent()

            itemView.findViewById<TextView>(R.id.txt_category).text =
                linked_speaker.speakerCategory
            GlobalData.setCheckAvtarImage(
                context,
                sessionManager,
                linked_speaker.logo,
                SessionManager.getEnable_default_avatar_mobile(),
                SessionManager.getDefault_avatar_path(),
                SessionManager.getDefault_avatar_anonymous(),
                linked_speaker.first_name,
                linked_speaker.last_name,
                itemView.findViewById<CircleImageView>(R.id.speaker_image),
                itemView.findViewById<BoldTextView>(R.id.txt_profileName),
                false,"attendee"
            )
        }
    }

    init {
        sessionManager = SessionManager(context)
    }
}
