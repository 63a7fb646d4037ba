/*
 * Open button of the save-result dialog: dismisses the dialog and starts MhtFileViewerActivity for
 * the saved archive.
 */
package com.ElteTra.mhtviewer

import android.content.DialogInterface
import android.content.Intent

internal class OpenFileClickListener(val runnable: AdClosedDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        val intent: Intent = Intent(
            runnable.thread.listener.mainActivity.applicationContext,
            MhtFileViewerActivity::class.java
        )
        // The viewer receives the archive path under the key "link".
        intent.putExtra("link", runnable.thread.archivePath)
        runnable.thread.listener.mainActivity.startActivity(intent)
    }
}
