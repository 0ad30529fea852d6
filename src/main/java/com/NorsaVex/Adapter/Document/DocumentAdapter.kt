/*
 * Each Document becomes one adapter_document row showing its title, a folder or file icon, and a
 * count for folders. A tap pushes the current screen number onto GlobalData.Fragment_Stack, sets
 * CURRENT_FRAG and asks MainActivity.loadFragment to show it. Folders pass their id and extended
 * breadcrumb through the session, while files pass themselves in the bundle. setFilterData swaps
 * in a narrowed list.
 */
package com.NorsaVex.Adapter.Document

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.DocumentModule.Document
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.SessionManager

import java.util.ArrayList

/**
 * Rows of a document listing. A folder (doc_type "0") opens its contents on screen 233 and extends
 * the breadcrumb; any other row opens the document detail (screen 232) with the Document under
 * "DocObject". The context must be the MainActivity.
 */
class DocumentAdapter(var docArrayList: ArrayList<Document>, var context: Context) :
    RecyclerView.Adapter<DocumentAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return docArrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_document, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setUpData(docArrayList[position])
    }

    /**
     * The given list is used directly, not copied, and every row is redrawn.
     */
    fun setFilterData(list: ArrayList<Document>) {
        docArrayList = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setUpData(document: Document) {
            // Only a doc_type of exactly "0" is a folder; any other value, null included, is
            // treated as a file.
            val isFolder = document.doc_type == "0"
            itemView.findViewById<TextView>(R.id.txt_docTitle).text = document.getDoc_title()
            itemView.findViewById<ImageView>(R.id.img_docIcon)
                .setImageResource(if (isFolder) R.drawable.ic_doc_folder else R.drawable.ic_doc_file)
            val count = itemView.findViewById<TextView>(R.id.txt_docCount)
            // A count appears only on folders, and only when one was supplied.
            if (isFolder && !document.count.isNullOrEmpty()) {
                count.visibility = View.VISIBLE
                count.text = document.count
            } else {
                count.visibility = View.GONE
            }
            itemView.setOnClickListener {
                val bundle = Bundle()
                if (isFolder) {
                    // The folder path travels through the session; the bundle stays empty for
                    // folders.
                    val sessionManager = SessionManager(context)
                    sessionManager.setFolder_id(document.doc_id)
                    // The breadcrumb grows by the title and a separator, so "Docs / " becomes
                    // "Docs / Reports / ".
                    sessionManager.setDocumentHirarchy(sessionManager.getDocumentHirarchy() + document.getDoc_title() + " / ")
                    // The current screen number is pushed before CURRENT_FRAG is overwritten, so
                    // it is kept on the stack.
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                    GlobalData.CURRENT_FRAG = 233
                } else {
                    bundle.putSerializable("DocObject", document)
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                    GlobalData.CURRENT_FRAG = 232
                }
                (context as MainActivity).loadFragment(bundle)
            }
        }
    }
}
