/*
 * Each ActivityCommonClass post becomes one adapter_activity_common row with its name, message,
 * optional Glide-loaded image, like count and, on the social feed, an action link. The
 * constructor's list is shown until updateList replaces it on the main thread. Every view in a row
 * is looked up and reset on each bind, because RecyclerView reuses rows across posts. Survey and
 * advert taps are passed on to socialFragment and not handled here.
 */
package com.NorsaVex.Adapter.AdapterActivity

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.ActivityModule.ActivityCommonClass
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Fragment.ActivityModule.ActivitySocialFragment
import com.NorsaVex.Fragment.ActivityModule.ActivtiyEventFragment
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.SessionManager
import com.bumptech.glide.Glide

/**
 * Rows of the activity feed, internal ("Internal") or social ("Social"): the poster, the text, the
 * post image (shown by ProfileImageRequestListener once loaded) and the likes list. On the social
 * feed a survey post (type "6") opens its survey or result dialog and an advert post (type "5")
 * opens its link, through the social fragment.
 */
class ActivityCommonAdapter(
    var list: ArrayList<ActivityCommonClass>,
    var activity: FragmentActivity,
    var defaultLang: DefaultLanguage.DefaultLang,
    var sessionManager: SessionManager,
    var eventFragment: ActivtiyEventFragment?,
    var socialFragment: ActivitySocialFragment?,
    var label: String
) : RecyclerView.Adapter<ActivityCommonAdapter.ViewHolder>() {

    /** May be called off the main thread: the list is swapped and the rows are redrawn on the main thread. */
    fun updateList(newList: ArrayList<ActivityCommonClass>) {
        // The copy is taken at once, so later changes the caller makes to newList do not reach the
        // rows. The swap itself waits for the main thread, where getItemCount and onBindViewHolder
        // run, so they never see a half-replaced list.
        val copy = ArrayList(newList)
        Handler(Looper.getMainLooper()).post {
            list = copy
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_activity_common, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(post: ActivityCommonClass) {
            itemView.findViewById<BoldTextView>(R.id.txt_postName).text = post.name
            itemView.findViewById<TextView>(R.id.txt_postMessage).text = post.message

            val image = itemView.findViewById<ImageView>(R.id.img_post)
            if (post.image.isNullOrEmpty()) {
                image.visibility = View.GONE
            } else {
                // Hidden until the load ends: ProfileImageRequestListener shows it, or leaves it gone on a failure.
                image.visibility = View.INVISIBLE
                // A full address is used as it stands. Anything else is taken as a file name under
                // MyUrls.imge_user, so "a.jpg" loads MyUrls.imge_user + "a.jpg".
                val url = if (post.image.startsWith("http")) post.image else MyUrls.imge_user + post.image
                Glide.with(activity).load(url).asBitmap().listener(ProfileImageRequestListener(itemView)).into(image)
            }

            // A null likes list counts as empty, which hides the count.
            val likes = post.likes ?: ArrayList()
            val likesText = itemView.findViewById<TextView>(R.id.txt_likes)
            val likesList = itemView.findViewById<RecyclerView>(R.id.rv_likes)
            // The nested list starts collapsed on every bind, so a reused row never shows the
            // previous post's likes.
            likesList.visibility = View.GONE
            if (likes.isEmpty()) {
                likesText.visibility = View.GONE
            } else {
                likesText.visibility = View.VISIBLE
                likesText.text = "${likes.size} Likes"
                // Each tap toggles the list. Opening it builds a fresh layout manager and adapter
                // over the likes captured at this bind.
                likesText.setOnClickListener {
                    if (likesList.visibility == View.VISIBLE) {
                        likesList.visibility = View.GONE
                    } else {
                        likesList.layoutManager = LinearLayoutManager(activity)
                        likesList.adapter = Adapter_ActivityInternalLikeListingView(likes, activity, sessionManager)
                        likesList.visibility = View.VISIBLE
                    }
                }
            }

            val action = itemView.findViewById<TextView>(R.id.txt_postAction)
            // The action is hidden first and shown only in the two cases below, so a reused row
            // cannot keep an earlier post's link.
            action.visibility = View.GONE
            if (label == "Social" && socialFragment != null) {
                if (post.postType == "6") {
                    action.visibility = View.VISIBLE
                    // Only an ans_submitted of exactly "0" offers the survey; any other value
                    // shows the result.
                    action.text = if (post.ans_submitted == "0") "Take Survey" else "View Result"
                    action.setOnClickListener { socialFragment!!.openSurveyDialog(post) }
                } else if (post.postType == "5" && !post.advertUrl.isNullOrEmpty()) {
                    action.visibility = View.VISIBLE
                    action.text = "Open Link"
                    action.setOnClickListener { socialFragment!!.openPostUrl(post) }
                }
            }
        }
    }
}
