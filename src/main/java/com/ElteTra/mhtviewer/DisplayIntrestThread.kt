package com.ElteTra.mhtviewer

import kotlin.jvm.internal.Ref

class DisplayIntrestThread(val activity: MainActivity, val progressDialog: Ref.ObjectRef<*>, val fileshare: Ref.ObjectRef<*>) :
    Thread() {
    override fun run() {
        try {
            sleep(3000L)
        } catch (e: InterruptedException) {
        } finally {
            // In finally, so the dialog still shows if the 3 s sleep is interrupted.
            activity.runOnUiThread(ShowDialogRunnable(this))
        }
    }
}
