// Stands in for the accessors that the retired kotlin-android-extensions plugin generated for
// R.layout.fragment_continued_education: each one looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_continued_education

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.NorsaVex.R

/**
 * Each getter runs findViewById again on every access and caches nothing. requireView() throws
 * IllegalStateException when the fragment has no view, before onCreateView or after onDestroyView.
 */
val Fragment.edt_search get() = requireView().findViewById<SearchView>(R.id.edt_search)
val Fragment.txt_my_points get() = requireView().findViewById<TextView>(R.id.txt_my_points)
val Fragment.txt_generateCME get() = requireView().findViewById<TextView>(R.id.txt_generateCME)
val Fragment.txt_points get() = requireView().findViewById<TextView>(R.id.txt_points)
/**
 * The inferred type is a platform type such as LinearLayout!, so on a fragment whose layout lacks
 * this id the getter returns null without any compile-time check.
 */
val Fragment.linear_myPoint get() = requireView().findViewById<LinearLayout>(R.id.linear_myPoint)
val Fragment.linear_generateCME get() = requireView().findViewById<LinearLayout>(R.id.linear_generateCME)
val Fragment.relativeLayout_forceLogin get() = requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin)
val Fragment.relativeLayout_Data get() = requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data)
val Fragment.MainLayout get() = requireView().findViewById<RelativeLayout>(R.id.MainLayout)
val Fragment.linear_content get() = requireView().findViewById<LinearLayout>(R.id.linear_content)
/**
 * Typed as RecyclerView, so callers can set its adapter and layout manager without a cast.
 */
val Fragment.rv_continuedEducation get() = requireView().findViewById<RecyclerView>(R.id.rv_continuedEducation)
