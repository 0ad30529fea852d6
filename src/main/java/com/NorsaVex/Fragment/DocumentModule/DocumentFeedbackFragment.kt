/*
 * Collects feedback on one document through a rating bar and a comment box, each shown or hidden
 * by a session flag, and posts it to the server. onViewCreated reads the session, the language
 * strings and the arguments "ratingBar", "review" and "doc_id", then pre-fills the controls,
 * applies theme colours through setButton and wires the send button. The click handler picks one
 * of three branches depending on which features are enabled, checks the input and sends a POST
 * tagged with request type 6, with this fragment as the callback. getVolleyRequestResponse reacts
 * to that type: on success it shows the server message, records the rating and comment through
 * GlobalData and calls MainActivity's fragmentBackStackMaintain.
 */
package com.NorsaVex.Fragment.DocumentModule

import app.common.util.helpers.createRoundedDrawable

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse

import org.json.JSONObject

class DocumentFeedbackFragment : Fragment(), VolleyInterface {
    var defaultLanguage: DefaultLanguage.DefaultLang? = null
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    var sessionManager: SessionManager? = null
    var bundle: Bundle? = null
    /**
     * Raw rating string from the arguments; null, empty or "0" leaves the bar at zero stars.
     */
    var strRating: String? ="";
    var strReview: String? = "";
    /**
     * Document identifier from the arguments, passed unchanged into every documentRate request.
     */
    var doc_id: String? = ""
    /**
     * Comment text captured when send is pressed, not while typing.
     */
    var str_comments = ""

    // Applies the theme colours to the send button and the rating bar
    private fun setButton() {
        // Rounded rectangle with corner radius 80; its fill colour depends on fundrising_status
        // below.
        val drawable: GradientDrawable = createRoundedDrawable(GradientDrawable.RECTANGLE, 80f)
        // The value "1" selects the fundraising colour pair; any other value, including null,
        // falls back to topBackColor and topTextColor.
        if (sessionManager?.fundrising_status.equals("1", ignoreCase = true)) {
            drawable.setColor(Color.parseColor(sessionManager?.funTopBackColor))
            // The view null check skips the button styling when no view exists, since requireView
            // would throw there.
            if (view?.findViewById<Button>(R.id.btnSend)!=null){
            requireView().findViewById<Button>(R.id.btnSend).background = drawable
            }
            if (view?.findViewById<Button>(R.id.btnSend)!=null){
            requireView().findViewById<Button>(R.id.btnSend).setTextColor(Color.parseColor(sessionManager?.funTopTextColor))
            }
            // Only the progress (filled star) layer of the rating bar is tinted; if the progress
            // drawable is not a LayerDrawable, the as? cast gives null and no tint is applied.
            var progressDrawable: Drawable? = (view?.findViewById<RatingBar>(R.id.rating)?.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
             if (progressDrawable != null) DrawableCompat.setTint(progressDrawable, Color.parseColor(sessionManager?.funTopBackColor));
        } else {
            drawable.setColor(Color.parseColor(sessionManager?.topBackColor))
            if (view?.findViewById<Button>(R.id.btnSend)!=null){
            requireView().findViewById<Button>(R.id.btnSend).background = drawable
            }

            if (view?.findViewById<Button>(R.id.btnSend)!=null){
            requireView().findViewById<Button>(R.id.btnSend).setTextColor(Color.parseColor(sessionManager?.topTextColor))
            }

            var progressDrawable: Drawable? = (view?.findViewById<RatingBar>(R.id.rating)?.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
            if (progressDrawable != null) DrawableCompat.setTint(progressDrawable, Color.parseColor(sessionManager?.topBackColor))
        }
    }

    /**
     * Responses with any type other than 6 are ignored here.
     */
    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        if (volleyResponse.type == 6) {
            try {
                val response = JSONObject(volleyResponse.output)
                // "success" is compared as a string ignoring case; a value that is neither "true"
                // nor "false" produces no toast and no navigation.
                if (response.getString("success").equals("true", ignoreCase = true)) {
                    ToastC.show(context, response.getString("message"))
                    // Stores what the widgets show now, not what was sent; e.g. a bar at three and
                    // a half stars is stored as "3.5".
                    GlobalData.updateDocumentRating(
                        context,
                        requireView().findViewById<RatingBar>(R.id.rating)?.rating.toString(),
                        requireView().findViewById<EditText>(R.id.edtMessage)?.text.toString()
                    )
                    val activity = activity as MainActivity?
                    activity?.fragmentBackStackMaintain()
                } else if (response.getString("success").equals("false", ignoreCase = true)) {
                    ToastC.show(context, response.getString("message"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(activity)
        defaultLanguage = sessionManager?.multiLangString
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)
        // Flag "1" shows the section and anything else hides it; the send handler reads the same
        // two flags, so a hidden control is never validated or sent.
        if (sessionManager?.enable_Rating_Document.equals("1", ignoreCase = true) == true) {
            requireView().findViewById<RelativeLayout>(R.id.layout_RatingBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_RatingBar).visibility = View.GONE
        }
        if (sessionManager?.enable_Comment_Document.equals("1", ignoreCase = true) == true) {
            requireView().findViewById<LinearLayout>(R.id.layout_commentBox).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_commentBox).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.txt_comments).text = defaultLanguage?.get1Comments()
        requireView().findViewById<TextView>(R.id.txt_ratesession).text =
            defaultLanguage?.get1RateThisSession()
        requireView().findViewById<Button>(R.id.btnSend).text = defaultLanguage?.get1Submit()
        bundle = arguments
        strRating =  bundle?.getString("ratingBar")
        strReview =  bundle?.getString("review")
        // Only a non-empty review pre-fills the comment box; otherwise the layout's default text
        // stays.
        if (strReview != null && strReview!!.length > 0) {
            requireView().findViewById<EditText>(R.id.edtMessage).setText(strReview)
        }
        doc_id =  bundle?.getString("doc_id")
        // A stored rating such as "4" sets four stars; empty or "0" explicitly resets the bar to
        // 0.
        if (strRating != null && strRating!!.isNotEmpty() && !strRating.equals("0", ignoreCase = true)) {
            strRating?.toFloat()?.let { requireView().findViewById<RatingBar>(R.id.rating).setRating(it) }
        } else {
            requireView().findViewById<RatingBar>(R.id.rating).setRating(0f)
        }

        // Runs after inflation because setButton looks up the button and rating bar in the view.
        setButton();
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {
            // Focus is cleared and the keyboard hidden before any validation toast appears.
            requireView().findViewById<EditText>(R.id.edtMessage).clearFocus()
            sessionManager?.keyboradHidden(requireView().findViewById<EditText>(R.id.edtMessage))
            // Logged-out users get the session manager's login alert instead of a request;
            // logged-in users with both flags off get no action.
            if (sessionManager?.isLogin() == true) {
                if (sessionManager?.enable_Rating_Document.equals("1", ignoreCase = true) == true && sessionManager?.enable_Comment_Document.equals(
                        "1",
                        ignoreCase = true
                    ) == true
                ) {
                    str_comments = requireView().findViewById<EditText>(R.id.edtMessage).text.toString()
                    val ratingBar = requireView().findViewById<RatingBar>(R.id.rating)
                    val ratingvalue = ratingBar.rating

                    // With both features on, either input is enough; the trim removes characters
                    // up to the space code, so a blank comment with 0 stars is rejected. A blank
                    // comment with 2 stars is sent, and the comment goes out untrimmed.
                    if (TextUtils.isEmpty(str_comments.trim { it <= ' ' }) && ratingvalue == 0f) {
                        Toast.makeText(activity, "Please enter Comment or rating", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // Connectivity is checked before building the request; when offline only the
                    // noInernet string is shown.
                    if (GlobalData.isNetworkAvailable(activity)) {
                        // Type 6 routes the reply to the handling branch in
                        // getVolleyRequestResponse.
                        VolleyRequest(
                            activity,
                            VolleyRequest.Method.POST,
                            MyUrls.documentRate,
                            Param.documentRate(
                                doc_id,
                                sessionManager?.eventId,
                                ratingvalue, sessionManager?.userId,
                                str_comments
                            ),
                            6,
                            true,
                            this@DocumentFeedbackFragment
                        )
                    } else {
                        ToastC.show(activity, resources.getString(R.string.noInernet))
                    }
                } else if (sessionManager?.enable_Comment_Document.equals("1", ignoreCase = true) == true) {
                    str_comments = requireView().findViewById<EditText>(R.id.edtMessage).text.toString()
                    if (TextUtils.isEmpty(str_comments.trim { it <= ' ' })) {
                        Toast.makeText(activity, "Please enter Comment", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    if (GlobalData.isNetworkAvailable(activity)) {
                        VolleyRequest(
                            activity,
                            VolleyRequest.Method.POST,
                            MyUrls.documentRate,
                            Param.documentRate(
                                doc_id,
                                sessionManager?.eventId,
                                0.0f, sessionManager?.userId,
                                str_comments
                            ),
                            6,
                            true,
                            this@DocumentFeedbackFragment
                        )
                    } else {
                        ToastC.show(activity, resources.getString(R.string.noInernet))
                    }
                } else if (sessionManager?.enable_Rating_Document.equals("1", ignoreCase = true) == true) {
                    val ratingBar = requireView().findViewById<RatingBar>(R.id.rating)
                    val ratingvalue = ratingBar.rating
                    // A rating of 0 means no star was chosen, so nothing is sent.
                    if (ratingvalue == 0.0f) {
                        Toast.makeText(activity, "Please enter Rating", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    if (GlobalData.isNetworkAvailable(activity)) {
                        VolleyRequest(
                            activity,
                            VolleyRequest.Method.POST,
                            MyUrls.documentRate,
                            Param.documentRate(
                                doc_id,
                                sessionManager?.eventId,
                                ratingvalue, sessionManager?.userId, ""
                            ),
                            6,
                            true,
                            this@DocumentFeedbackFragment
                        )
                    } else {
                        ToastC.show(activity, resources.getString(R.string.noInernet))
                    }
                }
            } else {
                sessionManager?.alertDailogLogin(activity)
            }
        }
    }
}
