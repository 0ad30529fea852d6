/*
 * Read-only results dialog. It takes the answered survey from its arguments, adds one text row per
 * option with its vote count and share, and marks the user's own option with a star.
 */
package com.NorsaVex.Fragment.ActivityModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.NorsaVex.Bean.ActivityModule.ActivityCommonClass
import com.NorsaVex.R

/** Results of a social feed survey ("activitySurvey"): each option with its votes and share. */
class Activity_surveyResultDialog_fragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_activity_survey_result, container, false)
        val survey: ActivityCommonClass = requireArguments().getParcelable("activitySurvey")!!
        view.findViewById<TextView>(R.id.txt_surveyQuestion).text = survey.question
        val results = view.findViewById<LinearLayout>(R.id.linear_surveyResults)
        // Votes are strings, and any value that does not parse counts as 0 in both the total and
        // its row.
        val total = survey.options.sumOf { it.votes.toIntOrNull() ?: 0 }
        for (option in survey.options) {
            val votes = option.votes.toIntOrNull() ?: 0
            // Integer division truncates, and the zero check avoids dividing by zero. For example,
            // 1 vote out of a total of 3 shows 33%, so the shares can add up to less than 100.
            val percent = if (total == 0) 0 else votes * 100 / total
            val row = TextView(activity)
            row.text = "${option.option}: $votes ($percent%)" + if (option.id == survey.selected_option) " *" else ""
            results.addView(row)
        }
        view.findViewById<TextView>(R.id.btn_surveyClose).setOnClickListener { dismiss() }
        return view
    }
}
