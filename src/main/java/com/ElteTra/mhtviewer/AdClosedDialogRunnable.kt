package com.ElteTra.mhtviewer

import android.app.AlertDialog
import java.io.File

internal class AdClosedDialogRunnable(val thread: AdClosedThread) : Runnable {
    override fun run() {
        thread.progressDialog.dismiss()
        val builder: AlertDialog.Builder = AlertDialog.Builder(thread.listener.mainActivity)
        // The page is saved only if the archive is there by now; else say so and offer no Open.
        val saved = File(thread.archivePath).exists()
        builder.setTitle(if (saved) "File Created" else "File Not Created")
        builder.setMessage((if (saved) "Successfully converted view your file \n" else "Could not save your file \n") + thread.archivePath)


        if (saved) builder.setPositiveButton(R.string.open, OpenFileClickListener(this))
        builder.setNegativeButton(R.string.cancel, AdClosedDismissClickListener)
        builder.show()
    }
}
