/*
 * Feeds a RecyclerView with leaderboard rows. Each list element becomes one inflated item whose
 * rank string picks which of five rank cards is shown. Binding fills the chosen card with the
 * row's name, company, title, points total, colour and logo, gives it a coloured background with
 * rounded right corners, and slides it in from the left. The adapter builds one SessionManager
 * from its context and reads its DefaultLang once, and every holder uses both for the points label
 * and the avatar call. Only ranks "1" to "5" are handled, and a row with any other rank binds
 * nothing.
 */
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
 * The list is held by reference and read on every count and bind, so a caller that changes it must
 * call RecyclerView's notify methods before the view sees the change.
 */
class GamificationLeaderBord_Adapter(
    var gamificationLeaderBoardLists: ArrayList<GamificationLeaderBoardList>,
    var context: Context
) : RecyclerView.Adapter<GamificationLeaderBord_Adapter.ViewHolder>() {
    /**
     * Built once, when the adapter is constructed, from the same context, and shared by all
     * holders for the avatar call.
     */
    var sessionManager: SessionManager = SessionManager(context)
    /**
     * Read a single time at construction and never reassigned here, so every bind takes the points
     * label from this one object.
     */
    var defaultLang: DefaultLanguage.DefaultLang = sessionManager.multiLangString

    /**
     * Converts density-independent pixels to pixels using the context's display metrics. toInt
     * drops the fraction, so 2 dp at a density of 2.625 gives 5.25 and returns 5, while at density
     * 3 it returns 6.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * One row per list element, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return gamificationLeaderBoardLists.size
    }

    /**
     * position indexes straight into the list, so the list must not shrink between the count
     * RecyclerView last read and this call, or the get throws IndexOutOfBoundsException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(gamificationLeaderBoardLists[position])
    }

    /**
     * Every row uses the same layout, which holds all five rank cards, and viewType is ignored.
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_gamification_leaderboard, parent, false)
        return ViewHolder(v)
    }

    /**
     * Keeps no view references of its own, so every bind looks each view up again on itemView. As
     * an inner class it reaches the adapter's context, sessionManager, defaultLang and dpToPx.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The five ifs are separate, but rank is compared with five distinct strings, so at most
         * one branch runs. A matching branch fills its own card and then sets the visibility of
         * all five so that only that card shows. A rank such as "6", "01" or " 1" matches none,
         * and the view keeps the state from its previous bind, or the layout's own state if it is
         * new.
         */
        fun bindItems(gamificationLeaderBoardListOnj: GamificationLeaderBoardList) {
            // Digits have no case, so ignoreCase changes nothing and the match is on exact text.
            if (gamificationLeaderBoardListOnj.rank.equals("1", ignoreCase = true)) {

                // Starts the card 500 pixels left of its laid-out place and moves it back to it.
                // The offsets are raw pixels, not scaled by density.
                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                // One second long, and fillAfter keeps the card at the final offset of 0 after the
                // animation ends.
                animate.duration = 1000
                animate.fillAfter = true
                // Started on every bind, so a row scrolled off and back slides in again.
                itemView.findViewById<CardView>(R.id.cardView_firstRank).startAnimation(
                    animate
                )

                itemView.findViewById<TextView>(R.id.txt_name).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                // A blank company name hides the field and any other shows it, so a recycled
                // holder that once bound a blank name shows the name of its next row.
                if (gamificationLeaderBoardListOnj.company_name.length == 0)
                    // Only a length of zero counts as blank: a company name of one space has
                    // length 1 and keeps the field visible.
                    itemView.findViewById<TextView>(R.id.txt_companyName).setVisibility(View.GONE)
                else
                    itemView.findViewById<TextView>(R.id.txt_companyName).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.txt_companyName).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                // The title is hidden or shown the same way as the company name.
                if (gamificationLeaderBoardListOnj.title.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_title).setVisibility(View.GONE)
                else
                    itemView.findViewById<TextView>(R.id.txt_title).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.txt_title).setText(
                    gamificationLeaderBoardListOnj.title
                )
                // total goes into the points number, while the label beside it comes from
                // defaultLang and is the same for every row.
                itemView.findViewById<TextView>(R.id.txt_points).setText(
                    gamificationLeaderBoardListOnj.total
                )
                itemView.findViewById<TextView>(R.id.txt_firstPoints).setText(
                    defaultLang.get52Points()
                )

                // A new drawable is made on each bind, so no two cards or rows share one
                // background object.
                val shape = GradientDrawable()
                // color must be a string Color.parseColor accepts, such as "#FF8800", "#80FF8800"
                // or a name like "red". An empty string or hex digits without the leading # throw
                // IllegalArgumentException, and the bind fails.
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                // The eight values are x/y radius pairs for the top-left, top-right, bottom-right
                // and bottom-left corners, so the left side stays square and the right corners
                // round by 110 pixels.
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                itemView.findViewById<CardView>(R.id.cardView_firstRank).setBackgroundDrawable(
                    shape
                )
                // Both setters take pixels. maxCardElevation is converted from 2 dp, giving 6 px
                // at density 3, while cardElevation is a raw 13 px with no density scaling.
                itemView.findViewById<CardView>(R.id.cardView_firstRank).maxCardElevation =
                    dpToPx(2).toFloat()
                itemView.findViewById<CardView>(R.id.cardView_firstRank).cardElevation = 13F
                // Across the five avatar calls only the image view and profile-name view differ.
                // The logo and sender name come from the row, the three avatar settings are read
                // from SessionManager's static getters on each bind, and the last arguments are
                // the fixed "", false and "attendee".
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

                // CardView extends FrameLayout, so looking the card up as FrameLayout finds the
                // same view. Setting all five is what makes a recycled holder drop the card of the
                // rank it bound before.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).visibility =
                    View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).visibility =
                    View.GONE
            }
            // Same steps as rank 1, applied to the second card's own view ids. No view id is
            // shared between two rank cards, so each branch has to set every field it shows.
            if (gamificationLeaderBoardListOnj.rank.equals("2", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                itemView.findViewById<CardView>(R.id.cardView_secondRank).startAnimation(
                    animate
                )
                itemView.findViewById<TextView>(R.id.txt_secondname).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                // In this branch both blank checks run before the setText calls. setText does not
                // change visibility, so each check hides or shows its field.
                if (gamificationLeaderBoardListOnj.company_name.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_secondcompanyName).setVisibility(
                        View.GONE
                    )
                else
                    itemView.findViewById<TextView>(R.id.txt_secondcompanyName).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_secondtitle).setVisibility(View.GONE)
                else
                    itemView.findViewById<TextView>(R.id.txt_secondtitle).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.txt_secondcompanyName).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                itemView.findViewById<TextView>(R.id.txt_secondtitle).setText(
                    gamificationLeaderBoardListOnj.title
                )
                itemView.findViewById<TextView>(R.id.txt_secondpoints).setText(
                    gamificationLeaderBoardListOnj.total
                )
                itemView.findViewById<TextView>(R.id.txt_txtSecondPoints).setText(
                    defaultLang.get52Points()
                )
                // Avatar call for the second card's image and profile-name views; the other
                // arguments match the rank 1 call.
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
                // Built like the rank 1 background: row colour, square left corners, right corners
                // rounded by 110 pixels.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                itemView.findViewById<CardView>(R.id.cardView_secondRank).setBackgroundDrawable(
                    shape
                )
                itemView.findViewById<CardView>(R.id.cardView_secondRank).maxCardElevation =
                    dpToPx(2).toFloat()
                // Same pixel values as rank 1: 13 px elevation, with maxCardElevation from 2 dp.
                itemView.findViewById<CardView>(R.id.cardView_secondRank).cardElevation =13F

                // Hides the other four cards so only the second shows, whatever rank the holder
                // bound before.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).visibility =
                    View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).visibility =
                    View.GONE
            }

            // Rank 3 sets the label and the avatar before the text fields, unlike ranks 1 and 2.
            // Each call writes a separate view, so this order does not change what is shown.
            if (gamificationLeaderBoardListOnj.rank.equals("3", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).startAnimation(
                    animate
                )
                itemView.findViewById<TextView>(R.id.txt_txtThirdPoints).setText(
                    defaultLang.get52Points()
                )
                // Targets img_thirdimage and txt_thirdprofileName; the other arguments are as in
                // the other branches.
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
                if (gamificationLeaderBoardListOnj.company_name.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_thirdcompanyName).setVisibility(
                        View.GONE
                    )
                else
                    itemView.findViewById<TextView>(R.id.txt_thirdcompanyName).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_thirdtitle).setVisibility(View.GONE)
                else
                    itemView.findViewById<TextView>(R.id.txt_thirdtitle).setVisibility(View.VISIBLE)
                // The name has no blank check and its visibility is never changed here, so an
                // empty sender_name leaves an empty field in whatever visibility the layout gives
                // it.
                itemView.findViewById<TextView>(R.id.txt_thirdname).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                itemView.findViewById<TextView>(R.id.txt_thirdcompanyName).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                itemView.findViewById<TextView>(R.id.txt_thirdtitle).setText(
                    gamificationLeaderBoardListOnj.title
                )
                itemView.findViewById<TextView>(R.id.txt_thirdpoints).setText(
                    gamificationLeaderBoardListOnj.total
                )

                // Background for the third card, built with the same colour rule and corner radii
                // as the other ranks.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).setBackgroundDrawable(
                    shape
                )
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).maxCardElevation =
                    dpToPx(2).toFloat()
                // Elevation values match the other cards: 13 px, with maxCardElevation from 2 dp.
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).cardElevation = 13F

                // Only the third card stays visible after this block.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).visibility =
                    View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).visibility =
                    View.GONE

            }

            // Rank 4 follows the rank 3 order: label, avatar, visibility checks, then text.
            if (gamificationLeaderBoardListOnj.rank.equals("4", ignoreCase = true)) {
                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).startAnimation(
                    animate
                )
                itemView.findViewById<TextView>(R.id.txt_txtFourthPoints).setText(
                    defaultLang.get52Points()
                )
                // Avatar call for the fourth card's image and profile-name views.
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
                if (gamificationLeaderBoardListOnj.company_name.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_fourthcompanyName).setVisibility(
                        View.GONE
                    )
                else
                    itemView.findViewById<TextView>(R.id.txt_fourthcompanyName).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_fourthtitle).setVisibility(View.GONE)
                else
                    itemView.findViewById<TextView>(R.id.txt_fourthtitle).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.txt_fourthname).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                itemView.findViewById<TextView>(R.id.txt_fourthcompanyName).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                itemView.findViewById<TextView>(R.id.txt_fourthtitle).setText(
                    gamificationLeaderBoardListOnj.title
                )
                // Like the name, the total has no blank check and is written as given.
                itemView.findViewById<TextView>(R.id.txt_fourthpoints).setText(
                    gamificationLeaderBoardListOnj.total
                )
                itemView.findViewById<TextView>(R.id.txt_txtFourthPoints).setText(
                    defaultLang.get52Points()
                )

                // Background for the fourth card, using the row colour and the same right-side
                // rounding.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).setBackgroundDrawable(
                    shape
                )
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).maxCardElevation =
                    dpToPx(2).toFloat()
                // Same 13 px elevation as every other rank card.
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).cardElevation = 13F

                // Only the fourth card stays visible after this block.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).visibility =
                    View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).visibility =
                    View.GONE
            }

            // Rank 5 uses the view ids exactly as spelled (firfth, fifthd). Each one must match an
            // id in adapter_gamification_leaderboard for its lookup to find the view.
            if (gamificationLeaderBoardListOnj.rank.equals("5", ignoreCase = true)) {

                val animate = TranslateAnimation(
                    -500F,  // fromXDelta
                    0F,  // toXDelta
                    0F,  // fromYDelta
                    0F
                ) // toYDelta
                animate.duration = 1000
                animate.fillAfter = true
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).startAnimation(
                    animate
                )
                // Avatar call for the fifth card, passing img_fifthimage and
                // txt_firfthprofileName.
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
                if (gamificationLeaderBoardListOnj.company_name.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_firfthcompanyName).setVisibility(
                        View.GONE
                    )
                else
                    itemView.findViewById<TextView>(R.id.txt_firfthcompanyName).setVisibility(View.VISIBLE)
                if (gamificationLeaderBoardListOnj.title.length == 0)
                    itemView.findViewById<TextView>(R.id.txt_firfthtitle).setVisibility(View.GONE)
                else
                    itemView.findViewById<TextView>(R.id.txt_firfthtitle).setVisibility(View.VISIBLE)
                // Text is written after both visibility checks, as in ranks 3 and 4.
                itemView.findViewById<TextView>(R.id.txt_firfthname).setText(
                    gamificationLeaderBoardListOnj.sender_name
                )
                itemView.findViewById<TextView>(R.id.txt_firfthcompanyName).setText(
                    gamificationLeaderBoardListOnj.company_name
                )
                itemView.findViewById<TextView>(R.id.txt_firfthtitle).setText(
                    gamificationLeaderBoardListOnj.title
                )
                itemView.findViewById<TextView>(R.id.txt_firfthpoints).setText(
                    gamificationLeaderBoardListOnj.total
                )
                // Same defaultLang label text as every other rank.
                itemView.findViewById<TextView>(R.id.txt_txtfifthPoints).setText(
                    defaultLang.get52Points()
                )

                // Background for the fifth card, with the row colour and right corners rounded by
                // 110 pixels.
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                shape.mutate()
                shape.cornerRadii =
                    floatArrayOf(0F, 0F, 110F, 110F, 110F, 110F, 0F, 0F)
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).setBackgroundDrawable(
                    shape
                )
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).maxCardElevation =
                    dpToPx(2).toFloat()
                // 13 px elevation, as in the other branches.
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).cardElevation = 13F


                // The last step of bindItems: only the fifth card stays visible, and the other
                // four are hidden whatever the holder showed before.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).visibility =
                    View.GONE
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).visibility =
                    View.VISIBLE
            }
        }
    }

}
