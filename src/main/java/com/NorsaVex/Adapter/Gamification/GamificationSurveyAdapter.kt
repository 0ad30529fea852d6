/*
 * Shows gamification surveys as RecyclerView rows inflated from adapter_gamificatoin_survey. Each
 * row shows the survey name, its point value, a localized points label and a tick when the survey
 * is filled. The SessionManager and its language strings are read once when the adapter is built
 * and reused on every bind, so a later language change needs a new adapter. The tick's tint comes
 * from one of two session colours, picked by the fund-raising status.
 */
package com.NorsaVex.Adapter.Gamification

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.Gamification.GamificationSurvey
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.SessionManager

import java.util.ArrayList

class GamificationSurveyAdapter(var gamificationSurveyArrayList: ArrayList<GamificationSurvey>, var context: Context) : RecyclerView.Adapter<GamificationSurveyAdapter.ViewHolder>() {

    var sessionManager: SessionManager = SessionManager(context)
    var defaultLang: DefaultLanguage.DefaultLang = sessionManager.multiLangString

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Setting imageTintList on an ImageView needs API 21, and onBindViewHolder carries the
         * same annotation because it calls this method.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        fun bindItems(survey: GamificationSurvey) {

            itemView.findViewById<BoldTextView>(R.id.txt_name).text = survey.name

            // Only "1", in any case, counts as filled; any other value, e.g. "0", sets the tick
            // INVISIBLE, so the row keeps its layout space.
            if (survey.is_filled.equals("1", ignoreCase = true)) {
                itemView.findViewById<ImageView>(R.id.img_greenTick).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.img_greenTick).visibility = View.INVISIBLE
            }
            itemView.findViewById<BoldTextView>(R.id.txt_point).text = survey.point
            itemView.findViewById<BoldTextView>(R.id.txt_point_title).text = defaultLang.get52Points()

            // Status "0" uses the top back colour and any other value uses the fund-raising
            // colour; Color.parseColor throws IllegalArgumentException if the stored string is not
            // a colour such as "#1A2B3C".
            if (sessionManager.fundrising_status.equals("0", ignoreCase = true)) {
                itemView.findViewById<ImageView>(R.id.img_greenTick).imageTintList = ColorStateList.valueOf(Color.parseColor(sessionManager.getTopBackColor()))
            } else {
                itemView.findViewById<ImageView>(R.id.img_greenTick).imageTintList = ColorStateList.valueOf(Color.parseColor(sessionManager.getFunTopBackColor()))
            }

        }
    }

    override fun getItemCount(): Int {
        return gamificationSurveyArrayList.size
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gamificationSurvey = gamificationSurveyArrayList[position]
        holder.bindItems(gamificationSurvey)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_gamificatoin_survey, parent, false)
        return ViewHolder(view)
    }
}
