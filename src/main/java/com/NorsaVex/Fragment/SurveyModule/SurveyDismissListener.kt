/*
 * Shared singleton click listener that closes its dialog, whichever button was pressed.
 */
package com.NorsaVex.Fragment.SurveyModule

import android.content.DialogInterface

object SurveyDismissListener : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
