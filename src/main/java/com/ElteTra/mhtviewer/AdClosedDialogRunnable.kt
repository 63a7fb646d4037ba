package com.ElteTra.mhtviewer

import android.app.AlertDialog
import android.app.ProgressDialog

internal class AdClosedDialogRunnable(val thread: AdClosedThread) : Runnable {
    override fun run() {
        (thread.progressDialog.element as ProgressDialog).dismiss()
        val builder: AlertDialog.Builder = AlertDialog.Builder(thread.listener.mainActivity)
        builder.setTitle("File Created")
        builder.setMessage("Successfully converted view your file \n" + thread.fileshare.element as String)


        builder.setPositiveButton(R.string.open, OpenFileClickListener(this))
        builder.setNegativeButton(R.string.cancel, AdClosedDismissClickListener)
        builder.show()
    }
}
