/*
 * Shows one feed survey as a dialog with a radio button for each option and submits the user's
 * choice. The survey arrives as a parcelable argument. The submit click posts the choice through
 * VolleyRequest with this dialog as the listener, and the reply arrives in
 * getVolleyRequestResponse. On success the dialog closes itself and opens the results dialog,
 * handing it the server's updated survey under the same "activitySurvey" key.
 */
package com.NorsaVex.Fragment.ActivityModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.NorsaVex.Bean.ActivityModule.ActivityCommonClass
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse
import com.google.gson.Gson

import org.json.JSONObject

/**
 * Survey of a social feed post ("activitySurvey"): its question and options; Submit sends the chosen
 * option and then shows the results dialog with the server's counts.
 */
class Activity_SurveyFragment_Dialog : DialogFragment(), VolleyInterface {

    lateinit var survey: ActivityCommonClass

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_activity_survey, container, false)
        survey = requireArguments().getParcelable("activitySurvey")!!
        view.findViewById<TextView>(R.id.txt_surveyQuestion).text = survey.question
        val group = view.findViewById<RadioGroup>(R.id.radioGroup_surveyOptions)
        survey.options.forEachIndexed { index, option ->
            val button = RadioButton(activity)
            // Ids start at 1 because RadioGroup reports -1 when nothing is checked. The submit
            // handler maps back with checked - 1, so the third option gets id 3 and sends
            // options[2].id.
            button.id = index + 1
            button.text = option.option
            group.addView(button)
        }
        view.findViewById<TextView>(R.id.btn_surveySubmit).setOnClickListener {
            val checked = group.checkedRadioButtonId
            // Covers the -1 of an empty selection, so no request is made until an option is
            // picked.
            if (checked <= 0) {
                ToastC.show(activity, "Please select an option")
            } else if (!GlobalData.isNetworkAvailable(activity)) {
                ToastC.show(activity, getString(R.string.noInernet))
            } else {
                val session = SessionManager(activity)
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.saveActivitySurveyAnswer,
                    Param.saveActivitySurveyAnswer(session.eventId, session.userId, survey.id, survey.options[checked - 1].id),
                    0, true, this)
            }
        }
        return view
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        try {
            // A body that is not JSON, or that lacks "success" or "data", throws and is only
            // logged below, which leaves the dialog open with no message.
            val jsonObject = JSONObject(volleyResponse.output)
            if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                val answered = Gson().fromJson(jsonObject.getJSONObject("data").toString(), ActivityCommonClass::class.java)
                // The parent fragment manager is read before dismiss, so the result dialog can
                // still be shown through it once this dialog is removed.
                val fm = parentFragmentManager
                dismiss()
                val bundle = Bundle()
                bundle.putParcelable("activitySurvey", answered)
                val result = Activity_surveyResultDialog_fragment()
                result.arguments = bundle
                result.show(fm, "DialogFragment")
            } else {
                ToastC.show(activity, jsonObject.optString("message"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
