package com.ElteTra.mhtviewer

import kotlin.jvm.internal.Ref

class AdClosedThread(val listener: AdClosedListener, val progressDialog: Ref.ObjectRef<*>, val fileshare: Ref.ObjectRef<*>) :
    Thread() {
    override fun run() {
        try {
            sleep(3000L)
        } catch (e: InterruptedException) {
        } finally {
            // In finally, so the dialog is posted to the UI thread even after an interrupted
            // sleep.
            listener.mainActivity.runOnUiThread(AdClosedDialogRunnable(this))
        }
    }
}
