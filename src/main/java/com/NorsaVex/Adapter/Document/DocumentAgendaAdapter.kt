/*
 * Shows sessions as ViewPager pages: each page is inflated for its position, filled with the
 * session's heading, start time, start date and type, and tagged with that session. Tapping a
 * page's row saves the session id, pushes the current fragment code onto the global stack, sets
 * the code to 13 and asks the MainActivity to load the fragment. The context has to be an Activity
 * to inflate pages and a MainActivity for the tap to work.
 */
package com.NorsaVex.Adapter.Document

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.NorsaVex.Bean.Speaker.SpeakerAgendaSessionData
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.SessionManager

import java.util.ArrayList

/**
 * Casting context fails with ClassCastException when it is not an Activity at inflation, or not a
 * MainActivity at the time of a tap.
 */
class DocumentAgendaAdapter (var sessionDatas: ArrayList<SpeakerAgendaSessionData>, var context: Context) : PagerAdapter() {
    var sessionManager: SessionManager

    init {
        sessionManager = SessionManager(context)
    }
    /**
     * The page object is the view returned by instantiateItem, so removing it detaches exactly
     * that page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return sessionDatas.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = (context as Activity).layoutInflater
        val view = inflater.inflate(R.layout.document_agenda_list_adapter, container, false)
        val sessionData = sessionDatas[position]
        setUpData(sessionData, view)
        view.tag = sessionData
        // The returned view doubles as the page key, which isViewFromObject matches by identity.
        container.addView(view, 0)
        return view
    }
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    fun setUpData(sessionData: SpeakerAgendaSessionData, viewItem: View) {
        val sessionName = viewItem.findViewById<BoldTextView>(R.id.sessionName)
        sessionName.text=sessionData.heading

        // Time, date and type views are optional in the layout; a missing one is skipped instead
        // of being set.
        if (viewItem.findViewById<BoldTextView>(R.id.txt_sessionTime) != null)
            viewItem.findViewById<BoldTextView>(R.id.txt_sessionTime).setText(sessionData.start_time)
        if (viewItem.findViewById<BoldTextView>(R.id.txt_sessionDate) != null)
            viewItem.findViewById<BoldTextView>(R.id.txt_sessionDate).setText(sessionData.start_date)

        // An empty type leaves the slot INVISIBLE, so it still takes space.
        if (sessionData.type.length != 0) {
            if (viewItem.findViewById<BoldTextView>(R.id.txt_sessionType) != null)
                viewItem.findViewById<BoldTextView>(R.id.txt_sessionType).setVisibility(View.VISIBLE)
            if (viewItem.findViewById<View>(R.id.txt_sessionType) != null)
                viewItem.findViewById<BoldTextView>(R.id.txt_sessionType).setText(sessionData.type)
        } else {
            if (viewItem.findViewById<BoldTextView>(R.id.txt_sessionType) != null)
                viewItem.findViewById<BoldTextView>(R.id.txt_sessionType).setVisibility(View.INVISIBLE)

        }

        val sessionRow = viewItem.findViewById<LinearLayout>(R.id.linear_speakerAgenda)
        // Without this row the page has no tap action.
        if (sessionRow != null) {
            sessionRow.setOnClickListener {
                sessionManager.setAgenda_Id(sessionData.id)
                // The current code is pushed before being overwritten, so the stack keeps the
                // screen being left.
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                GlobalData.CURRENT_FRAG=13
                (context as MainActivity).loadFragment()
            }
        }
    }
}
