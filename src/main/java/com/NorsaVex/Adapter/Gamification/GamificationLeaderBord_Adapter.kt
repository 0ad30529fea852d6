package com.NorsaVex.Adapter.Gamification

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.Gamification.GamificationLeaderBoardList
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.SessionManager

/**
 * This adapter binds a leaderboard row into one of five rank-specific cards. All five cards live
 * in one inflated layout, and only the card for the row's rank is made visible.
 */
class GamificationLeaderBord_Adapter(
    var gamificationLeaderBoardLists: ArrayList<GamificationLeaderBoardList>,
    var context: Context
) : RecyclerView.Adapter<GamificationLeaderBord_Adapter.ViewHolder>() {
    /**
     * SessionManager is created once per adapter, and the language strings are read from it at
     * that time. If the language changes later, existing rows keep the old label until a new
     * adapter is built.
     */
    var sessionManager: SessionManager = SessionManager(context)
    var defaultLang: DefaultLanguage.DefaultLang = sessionManager.multiLangString

    /**
     * This converts dp to whole pixels by truncating, not rounding. For example, 2dp on a 2.75
     * density screen gives 5.5, which becomes 5px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * The count is read straight from the backing list. After that list is changed, the caller has
     * to notify the adapter.
     */
    override fun getItemCount(): Int {
        return gamificationLeaderBoardLists.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is trusted to be in range, because RecyclerView only asks for indices below
        // getItemCount.
        holder.bindItems(gamificationLeaderBoardLists[position])
    }

    /**
     * attachToRoot is false so that RecyclerView can attach the view itself. Passing parent still
     * gives the inflated view its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_gamification_leaderboard, parent, false)
        return ViewHolder(v)
    }

    /**
     * This is an inner class so it can reach context, sessionManager, defaultLang and dpToPx from
     * the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view is looked up again with findViewById on each bind. Nothing is cached in the
         * holder.
         */
        fun bindItems(gamificationLeaderBoardListOnj: GamificationLeaderBoardList) {
            // Only the ranks "1" to "5" reach a branch. For any other rank none of the five blocks
            // runs, so the row keeps whatever card visibility and text a previous bind left on
            // this recycled holder. ignoreCase has no effect on these digit strings.
            if (gamificationLeaderBoardListOnj.rank.equals("1", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                // The card slides in from 500px to the left over 1000 ms. fillAfter keeps it at
                // its end position once the slide finishes. The animation starts again on every
                // bind, so scrolling a row back into view replays it.
                animate.duration = 1000
                animate.fillAfter = true
                (itemView.findViewById<View>(R.id.cardView_firstRank) as CardView).startAnimation(
                    animate
                )

                (itemView.findViewById<View>(R.id.txt_name) as TextView).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                // A blank company name hides the field and any other shows it, so a recycled
                // holder that once bound a blank name shows the name of its next row.
                if (gamificationLeaderBoardListOnj.company_name.length === 0)
                    (itemView.findViewById<View>(R.id.txt_companyName) as TextView).setVisibility(View.GONE)
                else
                    (itemView.findViewById<View>(R.id.txt_companyName) as TextView).setVisibility(View.VISIBLE)
                (itemView.findViewById<View>(R.id.txt_companyName) as TextView).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                // The title is hidden or shown the same way as the company name.
                if (gamificationLeaderBoardListOnj.title.length === 0)
                    (itemView.findViewById<View>(R.id.txt_title) as TextView).setVisibility(View.GONE)
                else
                    (itemView.findViewById<View>(R.id.txt_title) as TextView).setVisibility(View.VISIBLE)
                (itemView.findViewById<View>(R.id.txt_title) as TextView).setText(
                    gamificationLeaderBoardListOnj.title
                )
                (itemView.findViewById<View>(R.id.txt_points) as TextView).setText(
                    gamificationLeaderBoardListOnj.total
                )
                (itemView.findViewById<View>(R.id.txt_firstPoints) as TextView).setText(
                    defaultLang.get52Points()
                )

                val shape = GradientDrawable()
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as an empty one. One bad color value in the list crashes the bind instead
                // of falling back to a default color.
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                // A new GradientDrawable is built for every bind, so the per-row color is never
                // shared with another row.
                shape.mutate()
                // The radii are four (x, y) pairs in order top-left, top-right, bottom-right,
                // bottom-left. Here the left corners are square and the right corners are rounded
                // by 110px, which gives a tab shape. These are raw pixels and not dp, so the curve
                // changes with screen density.
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                (itemView.findViewById<View>(R.id.cardView_firstRank) as CardView).setBackgroundDrawable(
                    shape
                )
                (itemView.findViewById<View>(R.id.cardView_firstRank) as CardView).maxCardElevation =
                    dpToPx(2).toFloat()
                (itemView.findViewById<View>(R.id.cardView_firstRank) as CardView).cardElevation = 13F
                // The empty string and the trailing false and "attendee" values are passed the
                // same way in all five branches. Keep them in step with each other if one branch
                // changes.
                GlobalData.setCheckAvtarImage(
                    context,
                    sessionManager,
                    gamificationLeaderBoardListOnj.logo,
                    SessionManager.getEnable_default_avatar_mobile(),
                    SessionManager.getDefault_avatar_path(),
                    SessionManager.getDefault_avatar_anonymous(),
                    gamificationLeaderBoardListOnj.sender_name,
                    "",
                    itemView.findViewById(R.id.user_image),
                    itemView.findViewById<TextView>(R.id.txt_profileName),
                    false,"attendee"
                )

                (itemView.findViewById<View>(R.id.cardView_firstRank) as FrameLayout).visibility =
                    View.VISIBLE
                (itemView.findViewById<View>(R.id.cardView_secondRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as FrameLayout).visibility =
                    View.GONE
            }
            // This is a separate if and not an else-if. At most one branch can match, because rank
            // equals exactly one string at a time.
            if (gamificationLeaderBoardListOnj.rank.equals("2", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                (itemView.findViewById<View>(R.id.cardView_secondRank) as CardView).startAnimation(
                    animate
                )
                (itemView.findViewById<View>(R.id.txt_secondname) as TextView).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                // In this branch both blank checks run before the setText calls. setText does not
                // change visibility, so each check hides or shows its field.
                if (gamificationLeaderBoardListOnj.company_name.length === 0)
                    (itemView.findViewById<View>(R.id.txt_secondcompanyName) as TextView).setVisibility(
                        View.GONE
                    )
                else
                    (itemView.findViewById<View>(R.id.txt_secondcompanyName) as TextView).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length === 0)
                    (itemView.findViewById<View>(R.id.txt_secondtitle) as TextView).setVisibility(View.GONE)
                else
                    (itemView.findViewById<View>(R.id.txt_secondtitle) as TextView).setVisibility(View.VISIBLE)
                (itemView.findViewById<View>(R.id.txt_secondcompanyName) as TextView).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                (itemView.findViewById<View>(R.id.txt_secondtitle) as TextView).setText(
                    gamificationLeaderBoardListOnj.title
                )
                (itemView.findViewById<View>(R.id.txt_secondpoints) as TextView).setText(
                    gamificationLeaderBoardListOnj.total
                )
                (itemView.findViewById<View>(R.id.txt_txtSecondPoints) as TextView).setText(
                    defaultLang.get52Points()
                )
                GlobalData.setCheckAvtarImage(
                    context,
                    sessionManager,
                    gamificationLeaderBoardListOnj.logo,
                    SessionManager.getEnable_default_avatar_mobile(),
                    SessionManager.getDefault_avatar_path(),
                    SessionManager.getDefault_avatar_anonymous(),
                    gamificationLeaderBoardListOnj.sender_name,
                    "",
                    itemView.findViewById(R.id.img_secondimage),
                    itemView.findViewById(R.id.txt_secondprofileName),
                    false,"attendee"
                )
                // A new drawable is built for each bind, the same as in the first-rank branch.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                (itemView.findViewById<View>(R.id.cardView_secondRank) as CardView).setBackgroundDrawable(
                    shape
                )
                (itemView.findViewById<View>(R.id.cardView_secondRank) as CardView).maxCardElevation =
                    dpToPx(2).toFloat()
                (itemView.findViewById<View>(R.id.cardView_secondRank) as CardView).cardElevation =13F

                (itemView.findViewById<View>(R.id.cardView_firstRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_secondRank) as FrameLayout).visibility =
                    View.VISIBLE
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as FrameLayout).visibility =
                    View.GONE
            }

            // The third, fourth and fifth branches load the avatar before the text fields are
            // filled. The first and second branches do it the other way round. The result on
            // screen is the same either way.
            if (gamificationLeaderBoardListOnj.rank.equals("3", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as CardView).startAnimation(
                    animate
                )
                (itemView.findViewById<View>(R.id.txt_txtThirdPoints) as TextView).setText(
                    defaultLang.get52Points()
                )
                GlobalData.setCheckAvtarImage(
                    context,
                    sessionManager,
                    gamificationLeaderBoardListOnj.logo,
                    SessionManager.getEnable_default_avatar_mobile(),
                    SessionManager.getDefault_avatar_path(),
                    SessionManager.getDefault_avatar_anonymous(),
                    gamificationLeaderBoardListOnj.sender_name,
                    "",
                    itemView.findViewById(R.id.img_thirdimage),
                    itemView.findViewById(R.id.txt_thirdprofileName),
                    false,"attendee"
                )
                // A blank field is hidden and a filled one shown again, as in the other branches.
                if (gamificationLeaderBoardListOnj.company_name.length === 0)
                    (itemView.findViewById<View>(R.id.txt_thirdcompanyName) as TextView).setVisibility(
                        View.GONE
                    )
                else
                    (itemView.findViewById<View>(R.id.txt_thirdcompanyName) as TextView).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length === 0)
                    (itemView.findViewById<View>(R.id.txt_thirdtitle) as TextView).setVisibility(View.GONE)
                else
                    (itemView.findViewById<View>(R.id.txt_thirdtitle) as TextView).setVisibility(View.VISIBLE)
                (itemView.findViewById<View>(R.id.txt_thirdname) as TextView).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                (itemView.findViewById<View>(R.id.txt_thirdcompanyName) as TextView).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                (itemView.findViewById<View>(R.id.txt_thirdtitle) as TextView).setText(
                    gamificationLeaderBoardListOnj.title
                )
                (itemView.findViewById<View>(R.id.txt_thirdpoints) as TextView).setText(
                    gamificationLeaderBoardListOnj.total
                )

                // This uses the same tab shape and the same parseColor failure case as in the
                // other branches.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as CardView).setBackgroundDrawable(
                    shape
                )
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as CardView).maxCardElevation =
                    dpToPx(2).toFloat()
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as CardView).cardElevation = 13F

                (itemView.findViewById<View>(R.id.cardView_firstRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_secondRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as FrameLayout).visibility =
                    View.VISIBLE
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as FrameLayout).visibility =
                    View.GONE

            }

            // txt_txtFourthPoints gets the points label twice in this branch. The second call
            // overwrites the first with the same value.
            if (gamificationLeaderBoardListOnj.rank.equals("4", ignoreCase = true)) {
                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as CardView).startAnimation(
                    animate
                )
                (itemView.findViewById<View>(R.id.txt_txtFourthPoints) as TextView).setText(
                    defaultLang.get52Points()
                )
                GlobalData.setCheckAvtarImage(
                    context,
                    sessionManager,
                    gamificationLeaderBoardListOnj.logo,
                    SessionManager.getEnable_default_avatar_mobile(),
                    SessionManager.getDefault_avatar_path(),
                    SessionManager.getDefault_avatar_anonymous(),
                    gamificationLeaderBoardListOnj.sender_name,
                    "",
                    itemView.findViewById(R.id.img_fourthimage),
                    itemView.findViewById(R.id.txt_fourthprofileName),
                    false,"attendee"
                )
                // A blank field is hidden and a filled one shown again, as in the other branches.
                if (gamificationLeaderBoardListOnj.company_name.length === 0)
                    (itemView.findViewById<View>(R.id.txt_fourthcompanyName) as TextView).setVisibility(
                        View.GONE
                    )
                else
                    (itemView.findViewById<View>(R.id.txt_fourthcompanyName) as TextView).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length === 0)
                    (itemView.findViewById<View>(R.id.txt_fourthtitle) as TextView).setVisibility(View.GONE)
                else
                    (itemView.findViewById<View>(R.id.txt_fourthtitle) as TextView).setVisibility(View.VISIBLE)
                (itemView.findViewById<View>(R.id.txt_fourthname) as TextView).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                (itemView.findViewById<View>(R.id.txt_fourthcompanyName) as TextView).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                (itemView.findViewById<View>(R.id.txt_fourthtitle) as TextView).setText(
                    gamificationLeaderBoardListOnj.title
                )
                (itemView.findViewById<View>(R.id.txt_fourthpoints) as TextView).setText(
                    gamificationLeaderBoardListOnj.total
                )
                (itemView.findViewById<View>(R.id.txt_txtFourthPoints) as TextView).setText(
                    defaultLang.get52Points()
                )

                // This uses the same tab shape and the same parseColor failure case as in the
                // other branches.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as CardView).setBackgroundDrawable(
                    shape
                )
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as CardView).maxCardElevation =
                    dpToPx(2).toFloat()
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as CardView).cardElevation = 13F

                (itemView.findViewById<View>(R.id.cardView_firstRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_secondRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as FrameLayout).visibility =
                    View.VISIBLE
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as FrameLayout).visibility =
                    View.GONE
            }

            // The fifth-rank view ids are spelled "firfth". Use them exactly as written, because
            // they have to match the layout.
            if (gamificationLeaderBoardListOnj.rank.equals("5", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as CardView).startAnimation(
                    animate
                )
                GlobalData.setCheckAvtarImage(
                    context,
                    sessionManager,
                    gamificationLeaderBoardListOnj.logo,
                    SessionManager.getEnable_default_avatar_mobile(),
                    SessionManager.getDefault_avatar_path(),
                    SessionManager.getDefault_avatar_anonymous(),
                    gamificationLeaderBoardListOnj.sender_name,
                    "",
                    itemView.findViewById(R.id.img_fifthimage),
                    itemView.findViewById(R.id.txt_firfthprofileName),
                    false,"attendee"
                )
                // A blank field is hidden and a filled one shown again, as in the other branches.
                if (gamificationLeaderBoardListOnj.company_name.length === 0)
                    (itemView.findViewById<View>(R.id.txt_firfthcompanyName) as TextView).setVisibility(
                        View.GONE
                    )
                else
                    (itemView.findViewById<View>(R.id.txt_firfthcompanyName) as TextView).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length === 0)
                    (itemView.findViewById<View>(R.id.txt_firfthtitle) as TextView).setVisibility(View.GONE)
                else
                    (itemView.findViewById<View>(R.id.txt_firfthtitle) as TextView).setVisibility(View.VISIBLE)
                (itemView.findViewById<View>(R.id.txt_firfthname) as TextView).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                (itemView.findViewById<View>(R.id.txt_firfthcompanyName) as TextView).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                (itemView.findViewById<View>(R.id.txt_firfthtitle) as TextView).setText(
                    gamificationLeaderBoardListOnj.title
                )
                (itemView.findViewById<View>(R.id.txt_firfthpoints) as TextView).setText(
                    gamificationLeaderBoardListOnj.total
                )
                (itemView.findViewById<View>(R.id.txt_txtfifthPoints) as TextView).setText(
                    defaultLang.get52Points()
                )

                // This uses the same tab shape and the same parseColor failure case as in the
                // other branches.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as CardView).setBackgroundDrawable(
                    shape
                )
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as CardView).maxCardElevation =
                    dpToPx(2).toFloat()
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as CardView).cardElevation = 13F


                (itemView.findViewById<View>(R.id.cardView_firstRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_secondRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_thirdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fourthdRank) as FrameLayout).visibility =
                    View.GONE
                (itemView.findViewById<View>(R.id.cardView_fifthdRank) as FrameLayout).visibility =
                    View.VISIBLE
            }
        }
    }

}
