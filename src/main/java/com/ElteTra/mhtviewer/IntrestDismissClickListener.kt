/*
 * Dialog button handler that dismisses its dialog and does nothing else.
 */
package com.ElteTra.mhtviewer

import android.content.DialogInterface

object IntrestDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
