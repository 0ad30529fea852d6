/*
 * Gives each document its own DocumentWebView fragment, built from the session-dependent base URL
 * joined with the document's file name. updateList swaps in a new list, and getItemPosition then
 * makes the pager rebuild every page.
 */
package com.NorsaVex.Adapter.Document

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.NorsaVex.Bean.DocumentModule.Document
import com.NorsaVex.Fragment.DocumentModule.DocumentWebView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.SessionManager

import java.util.ArrayList

/**
 * The fragment manager must not be null, as !! throws otherwise.
 */
class DocumentPagerAdapter(fm: FragmentManager?, var sessionManager : SessionManager, private var docArrayList: ArrayList<Document>) : FragmentStatePagerAdapter(fm!!) {
    override fun getCount(): Int {
        return docArrayList.size
    }

    override fun getItem(position: Int): Fragment {
          // The base URL and the file name are joined with no separator added.
          return DocumentWebView.getInstance(GlobalData.getImageUrl(sessionManager) + docArrayList[position].doc_file, docArrayList[position].doc_file)
    }

    fun updateList(docArrayList: ArrayList<Document>)
    {
        // The passed list itself is kept and not copied.
        this.docArrayList = docArrayList
        notifyDataSetChanged()
    }

    // Pages already made show the old list's documents, so every page is made again after an update.
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
