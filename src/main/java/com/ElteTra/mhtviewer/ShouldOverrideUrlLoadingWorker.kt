/*
 * Worker-thread loop that raises progressStatus by one every 20 ms until it reaches 100. That
 * takes about two seconds from the reset. Each value is posted to the UI thread's handler.
 */
package com.ElteTra.mhtviewer

internal class ShouldOverrideUrlLoadingWorker(val runnable: ShouldOverrideUrlLoadingRunnable) : Runnable {

    override fun run() {
        while (runnable.client.mainActivity!!.progressStatus < 100) {
            runnable.client.mainActivity!!.progressStatus += 1
            try {

                Thread.sleep(20L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            runnable.client.mainActivity!!.handler.post(ShouldOverrideUrlLoadingProgressRunnable(this))
        }
    }
}
