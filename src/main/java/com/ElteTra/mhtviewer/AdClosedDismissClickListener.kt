/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.ElteTra.mhtviewer

import android.content.DialogInterface

internal object AdClosedDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
