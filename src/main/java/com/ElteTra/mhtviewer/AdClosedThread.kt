/*
 * Waits three seconds off the UI thread, then shows the save-result dialog on the UI thread.
 */
package com.ElteTra.mhtviewer

import android.app.ProgressDialog

class AdClosedThread(val listener: AdClosedListener, val progressDialog: ProgressDialog, val archivePath: String) :
    Thread() {
    override fun run() {
        try {
            sleep(3000L)
        } catch (e: InterruptedException) {
        } finally {
            // Placed in finally, so an interrupted wait still ends with the dialog.
            listener.mainActivity.runOnUiThread(AdClosedDialogRunnable(this))
        }
    }
}
