/*
 * Waits three seconds, then shows the save-result dialog on the UI thread, even if interrupted.
 */
package com.ElteTra.mhtviewer

import android.app.ProgressDialog

class DisplayIntrestThread(val activity: MainActivity, val progressDialog: ProgressDialog, val archivePath: String) :
    Thread() {
    override fun run() {
        try {
            sleep(3000L)
        } catch (e: InterruptedException) {
        } finally {
            activity.runOnUiThread(ShowDialogRunnable(this))
        }
    }
}
