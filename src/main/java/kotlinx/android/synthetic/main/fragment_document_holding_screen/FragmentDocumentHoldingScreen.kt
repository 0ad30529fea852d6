// Stands in for the accessors that the retired kotlin-android-extensions plugin generated for
// R.layout.fragment_document_holding_screen: each one looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_document_holding_screen

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.NorsaVex.R

/**
 * Each getter does a fresh findViewById per access and throws from requireView() when the fragment
 * has no view.
 */
val Fragment.tvOpen get() = requireView().findViewById<TextView>(R.id.tvOpen)
val Fragment.tvFeedBack get() = requireView().findViewById<TextView>(R.id.tvFeedBack)
val Fragment.rvLinkedSpeakerList get() = requireView().findViewById<RecyclerView>(R.id.rvLinkedSpeakerList)
/**
 * Returns a ViewPager, so callers page it through setCurrentItem and its pager adapter, not
 * through RecyclerView calls.
 */
val Fragment.rv_viewSession get() = requireView().findViewById<ViewPager>(R.id.rv_viewSession)
val Fragment.img_rightArrowagenda get() = requireView().findViewById<ImageView>(R.id.img_rightArrowagenda)
val Fragment.img_leftArrowagenda get() = requireView().findViewById<ImageView>(R.id.img_leftArrowagenda)
val Fragment.txt_more get() = requireView().findViewById<TextView>(R.id.txt_more)
val Fragment.txt_boldTitle get() = requireView().findViewById<TextView>(R.id.txt_boldTitle)
val Fragment.txt_boldDiscription get() = requireView().findViewById<TextView>(R.id.txt_boldDiscription)
val Fragment.txt_boldSubTitle get() = requireView().findViewById<TextView>(R.id.txt_boldSubTitle)
/**
 * These are extensions on any Fragment, so a fragment that inflated another layout can call them
 * too, and findViewById then returns null for ids that layout lacks.
 */
val Fragment.llBtnFeedback get() = requireView().findViewById<LinearLayout>(R.id.llBtnFeedback)
val Fragment.llBtnOpen get() = requireView().findViewById<LinearLayout>(R.id.llBtnOpen)
val Fragment.llSpeakerView get() = requireView().findViewById<LinearLayout>(R.id.llSpeakerView)
/**
 * Typed as plain View, so only View members are reachable without a cast.
 */
val Fragment.session_card get() = requireView().findViewById<View>(R.id.session_card)
