/*
 * Shows the user's notes and filters them by a search query. noteArrayList is the full list and
 * filteredList the one shown; both start as the same object, and every filter run builds a fresh
 * list, so filtering never changes the full list. publishResults also reaches the notes screen
 * through the static View_Note_Fragment.view_note_fragment to show or hide its list parts.
 */
package com.NorsaVex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.ViewNote
import com.NorsaVex.Fragment.View_Note_Fragment

import com.NorsaVex.R

import java.util.ArrayList
import java.util.Locale

/**
 * The user's notes, one row each (title, text, date). The filter keeps the notes whose title or
 * text contains the query, ignoring case; when none match, the notes screen shows its empty state.
 */
class ViewNoteAdapter(
    defaultLang: DefaultLanguage.DefaultLang,
    var noteArrayList: ArrayList<ViewNote>,
    context: Context,
    fm: FragmentManager
) : RecyclerView.Adapter<ViewNoteAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as the same object as noteArrayList, so until the first filter result a change to
     * either shows in both.
     */
    var filteredList: ArrayList<ViewNote> = noteArrayList

    override fun getItemCount(): Int {
        // Counts the filtered list, so row positions index filteredList, not noteArrayList.
        return filteredList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_view_note, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val note = filteredList[position]
        // is_custom_title "1" shows the note's own title; any other value, null included, shows
        // the heading.
        holder.itemView.findViewById<TextView>(R.id.txt_noteTitle).text =
            if (note.is_custom_title == "1") note.title else note.heading
        holder.itemView.findViewById<TextView>(R.id.txt_noteDescription).text = note.description
        holder.itemView.findViewById<TextView>(R.id.txt_noteDate).text = note.created_at
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null query becomes empty and keeps every note; both sides are lower-cased with
                // the device locale so the match ignores case.
                val query = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
                val list = ArrayList<ViewNote>()
                // This runs on the Filter's worker thread and reads noteArrayList as it is at that
                // moment.
                for (note in noteArrayList) {
                    // Heading, title and description are all checked; e.g. query "agen" keeps a
                    // note whose heading is "Agenda" even when its title is empty.
                    if (query.isEmpty()
                        || note.heading.lowercase(Locale.getDefault()).contains(query)
                        || note.title.lowercase(Locale.getDefault()).contains(query)
                        || note.description.lowercase(Locale.getDefault()).contains(query)
                    ) {
                        list.add(note)
                    }
                }
                val results = FilterResults()
                results.values = list
                results.count = list.size
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // The cast holds because performFiltering stores an ArrayList in values on every
                // run.
                filteredList = results.values as ArrayList<ViewNote>
                notifyDataSetChanged()
                val fragment = View_Note_Fragment.view_note_fragment
                // With no fragment or no fragment view, only the adapter is updated, so filtering
                // still works while the notes screen is not shown.
                if (fragment?.view == null) {
                    return
                }
                // An empty result lets the fragment hide the list; otherwise the branch undoes an
                // earlier empty result by hiding the no-data text and showing the download button
                // and list.
                if (filteredList.isEmpty()) {
                    fragment.hideListView()
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.txt_nodata).visibility = View.GONE
                    fragment.requireView().findViewById<View>(R.id.btn_downloadNotes).visibility = View.VISIBLE
                    fragment.requireView().findViewById<View>(R.id.rv_viewNote).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holds no fields, so binding looks each view up by id every time.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
