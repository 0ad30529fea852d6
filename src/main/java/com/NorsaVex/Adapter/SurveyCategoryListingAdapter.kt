/*
 * Shows SurveyCategoryListing entries as RecyclerView rows, reusing the
 * adapter_twitterhashtag_fragment layout and putting each entry's survey_name into its tag_name
 * text view. The ViewHolder looks up its two views once in init, so binding a row only sets text.
 */
package com.NorsaVex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.NorsaVex.Bean.SurveyCategoryListing
import com.NorsaVex.R

class SurveyCategoryListingAdapter(
    var categoryListings: ArrayList<SurveyCategoryListing>,
    var context: Context
) : RecyclerView.Adapter<SurveyCategoryListingAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return categoryListings.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the text changes per bind; right_arrow keeps whatever state the layout gives it.
        holder.tag_name.text = categoryListings[position].survey_name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_twitterhashtag_fragment, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tag_name: TextView
        var right_arrow: ImageView

        init {
            tag_name = itemView.findViewById(R.id.tag_name)
            right_arrow = itemView.findViewById(R.id.right_arrow)
        }
    }
}
