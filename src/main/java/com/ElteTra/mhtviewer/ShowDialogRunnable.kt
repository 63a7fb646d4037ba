/*
 * Shows the result of a page save on the UI thread after DisplayIntrestThread's wait. It closes
 * the progress dialog, then builds a dialog whose title and message say whether the archive file
 * exists. An Open button is added only when the file exists; it starts MhtFileViewerActivity with
 * the path under "link". Cancel only dismisses the dialog.
 */
package com.ElteTra.mhtviewer

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import java.io.File

internal class ShowDialogRunnable(val thread: DisplayIntrestThread) : Runnable {
    override fun run() {
        // The progress dialog is closed whatever the outcome.
        thread.progressDialog.dismiss()
        val builder: AlertDialog.Builder = AlertDialog.Builder(thread.activity)
        // The page is saved only if the archive is there by now; else say so and offer no Open.
        val saved = File(thread.archivePath).exists()
        builder.setTitle(if (saved) "File Created" else "File Not Created")
        builder.setMessage((if (saved) "Successfully converted view your file \n" else "Could not save your file \n") + thread.archivePath)
        if (saved) builder.setPositiveButton(R.string.open, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
                val intent = Intent(
                    thread.activity.applicationContext,
                    MhtFileViewerActivity::class.java
                )
                intent.putExtra("link", thread.archivePath)
                thread.activity.startActivity(intent)
            }
        })
        builder.setNegativeButton(R.string.cancel, IntrestDismissClickListener)
        builder.show()
    }
}
