/*
 * Binds a list of continued-education rows into cards and sets which of each card's points, time,
 * survey, certificate and tick views show. It colours the two action buttons from SessionManager.
 * Tapping the survey button or the row stores an id in SessionManager, pushes the current fragment
 * code onto GlobalData.Fragment_Stack, sets a new code and asks MainActivity to load it. Tapping
 * the certificate button saves the row's id in agendaid and posts a request; the adapter is its
 * own Volley callback, and the response either queues a PDF download or shows the server's
 * message.
 */
package com.NorsaVex.Adapter.ContinuedEducation

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Bean.ContinuedEducation.ContinuedEducationList.Datum
import com.NorsaVex.Bean.DefaultLanguage.DefaultLang
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse

import org.json.JSONObject

/**
 * The adapter implements VolleyInterface so it can pass itself as the listener to VolleyRequest,
 * and responses come back to getVolleyRequestResponse on this same instance.
 */
class ContinuedEducationListAdapter(
    private val activity: Activity,
    private val datumArrayList: List<Datum>,
    var defaultLang: DefaultLang
) : RecyclerView.Adapter<ContinuedEducationListAdapter.ViewHolder>(), VolleyInterface {
    /**
     * Holds datum.id, not datum.agendaId, of the row whose certificate button was tapped last; the
     * response handler reads it only to build the downloaded file name.
     */
    var agendaid: String? = null
    /**
     * Assigned in the init block at the end of the class, which runs during construction, so it is
     * set before any row is bound.
     */
    private val sessionManager: SessionManager

    /**
     * attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_continued_education, parent, false)
        return ViewHolder(v)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val datum: Datum = datumArrayList[position]
        holder.bindItems(datum)
    }

    override fun getItemCount(): Int {
        return datumArrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



        /**
         * Holders are reused, so every visibility used here is set in both branches on each bind,
         * which clears state left from an earlier row.
         */
        fun bindItems(datum: Datum) {
            // A fundrising_status of "1" picks the fun colour pair, and any other value picks the
            // top colour pair. Color.parseColor throws on a malformed colour string, and the casts
            // need both button backgrounds to be GradientDrawable.
            if (sessionManager.fundrising_status.equals("1", ignoreCase = true)) {
                val drawable: GradientDrawable =
                    itemView.findViewById<BoldTextView>(R.id.txt_answer_questions).background as GradientDrawable
                val drawable1: GradientDrawable =
                    itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).background as GradientDrawable
                drawable.setColor(Color.parseColor(sessionManager.funTopBackColor))
                drawable1.setColor(Color.parseColor(sessionManager.funTopBackColor))
                itemView.findViewById<BoldTextView>(R.id.txt_answer_questions)
                    .setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                itemView.findViewById<BoldTextView>(R.id.txt_generate_CME)
                    .setTextColor(Color.parseColor(sessionManager.funTopTextColor))
            } else {
                val drawable: GradientDrawable =
                    itemView.findViewById<BoldTextView>(R.id.txt_answer_questions).background as GradientDrawable
                val drawable1: GradientDrawable =
                    itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).background as GradientDrawable
                drawable.setColor(Color.parseColor(sessionManager.topBackColor))
                drawable1.setColor(Color.parseColor(sessionManager.topBackColor))
                itemView.findViewById<BoldTextView>(R.id.txt_answer_questions)
                    .setTextColor(Color.parseColor(sessionManager.topTextColor))
                itemView.findViewById<BoldTextView>(R.id.txt_generate_CME)
                    .setTextColor(Color.parseColor(sessionManager.topTextColor))
            }
            itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).setOnClickListener {
                agendaid = datum.id
                generateCMECertificate(datum.agendaId)
            }
            itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).setText(
                defaultLang.get_15generateMyCmeCertificate()
            )
            itemView.findViewById<BoldTextView>(R.id.txt_title).setText(datum.heading)
            // The points block appears only when awardPoint is not empty, for example "10"; with
            // "" the whole linear_awarded_point row is removed.
            if (!datum.awardPoint.equals("", ignoreCase = true)) {
                itemView.findViewById<LinearLayout>(R.id.linear_awarded_point).visibility = View.VISIBLE
                itemView.findViewById<BoldTextView>(R.id.txt_points).setText(datum.awardPoint)
            } else {
                itemView.findViewById<LinearLayout>(R.id.linear_awarded_point).visibility = View.GONE
            }
            if (!datum.time.equals("", ignoreCase = true)) {
                itemView.findViewById<LinearLayout>(R.id.linear_time).visibility = View.VISIBLE
                itemView.findViewById<BoldTextView>(R.id.txt_time).setText(datum.time)
            } else {
                itemView.findViewById<LinearLayout>(R.id.linear_time).visibility = View.GONE
            }
            // The !! throws if surveyId is null. An id such as "12" shows the survey button, while
            // "" or "0" hides it.
            if (datum.surveyId!!.length > 0 && !datum.surveyId.equals("0", ignoreCase = true)) {
                itemView.findViewById<BoldTextView>(R.id.txt_answer_questions).visibility = View.VISIBLE
            } else {
                itemView.findViewById<BoldTextView>(R.id.txt_answer_questions).visibility = View.GONE
            }
            // With multiple sessions enabled the certificate button is always hidden per row; else
            // only a row that earns points shows it.
            if (sessionManager.education_Multiple_session.equals("0", ignoreCase = true)) {
                // Within the single-session branch, an earn_point of "5" shows the certificate
                // button, while "0" or "" hides it.
                if (!datum.earn_point.equals("", ignoreCase = true)) {
                    if (!datum.earn_point.equals("0", ignoreCase = true)) {
                        itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).visibility = View.GONE
                    }
                } else {
                    itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).visibility = View.GONE
                }
            } else {
                itemView.findViewById<BoldTextView>(R.id.txt_generate_CME).visibility = View.GONE
            }
            // This runs after the survey check on purpose: a row with right_tick "1" shows the
            // tick and hides the survey button even when it has a survey id.
            if (datum.right_tick.equals("1", ignoreCase = true)) {
                itemView.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
                itemView.findViewById<BoldTextView>(R.id.txt_answer_questions).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
            }
            // Marks the survey as opened from continued education and not from a QR code. The
            // current fragment code is pushed before it is replaced with 77, so going back can
            // return to this list.
            itemView.findViewById<BoldTextView>(R.id.txt_answer_questions).setOnClickListener {
                sessionManager.setCategoryId(datum.surveyId)
                sessionManager.setIsSurveyFromQR(false)
                sessionManager.setIsSurveyFromContinued(true)
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                GlobalData.CURRENT_FRAG = 77
                (activity as MainActivity?)!!.loadFragment()
            }
            // Same push-then-replace order as the survey click, but it stores the agenda id and
            // opens fragment code 13.
            itemView.findViewById<LinearLayout>(R.id.linear_data).setOnClickListener {
                sessionManager.setAgenda_Id(datum.agendaId)
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                GlobalData.CURRENT_FRAG = 13
                (activity as MainActivity?)!!.loadFragment()
            }
        }
    }

    /**
     * Sends the event id, the user id and the given agenda id. Request type 0 is the only type the
     * response handler acts on. With no network, it only shows a toast and sends nothing.
     */
    private fun generateCMECertificate(agenda_Id: String?) {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.generate_cme_certificate_session,
                Param.getCheckinPDFSpecific(sessionManager.eventId, sessionManager.userId, agenda_Id),
                0,
                true,
                this
            )
        } else {
            Toast.makeText(activity, activity.getString(R.string.noInernet), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Used only for a failed certificate response, with a fixed "Alert" title and an OK button
     * that just dismisses it.
     */
    private fun showDialog(msg: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Alert").setMessage(msg)
        builder.setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Any response type other than 0 is ignored.
     */
    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        when (volleyResponse.type) {
            0 -> try {
                val inputObject = JSONObject(volleyResponse.output)
                // success is read as a string and compared case-insensitively, so "TRUE" and
                // "true" both count as success; anything else shows the server's msg.
                if (inputObject.getString("success").equals("true", ignoreCase = true)) {
                    val pdfUrl = inputObject.getString("pdf")
                    // A success response with an empty pdf value shows a toast and does not start
                    // a download.
                    if (!pdfUrl.isEmpty()) {
                        ToastC.show(activity, "Downloading...")
                        val request = DownloadManager.Request(Uri.parse(inputObject.getString("pdf")))
                        request.setTitle(sessionManager.firstName + " " + sessionManager.lastName)
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        // The file goes to the public Downloads folder. For example, eventName
                        // "Expo", agendaid "42" and userId "7" give "Expo42_CMECertificate_7.pdf".
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            sessionManager.eventName + agendaid + "_CMECertificate_" + sessionManager.userId + ".pdf"
                        )
                        // The system DownloadManager performs the transfer and shows a
                        // notification when it finishes; the id returned by enqueue is not kept.
                        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        manager.enqueue(request)
                    } else {
                        ToastC.show(activity, "Certificate Not Available")
                    }
                } else {
                    val msg = inputObject.getString("msg")
                    showDialog(msg)
                }
            } catch (e: Exception) {
                // A body that is not JSON or lacks a key read here lands in this catch; the trace
                // is printed and the user sees no message.
                e.printStackTrace()
            }
        }
    }

    /**
     * The property is declared without an initializer, so this block must assign it before
     * bindItems or generateCMECertificate read it.
     */
    init {
        sessionManager = SessionManager(activity)
    }
}
