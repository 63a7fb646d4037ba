/*
 * On its own thread, raises progressStatus by one every 20 ms until it reaches 100. Each step
 * posts a runnable that sets the progress bar on the UI thread.
 */
package com.ElteTra.mhtviewer

internal class ProgressRunnable(val listener: ProgressResetClickListener) : Runnable {
    override fun run() {
        while (listener.mainActivity.progressStatus < 100) {
            listener.mainActivity.progressStatus += 1
            try {
                Thread.sleep(20L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            listener.mainActivity.handler.post(object : Runnable {
                override fun run() {
                    // Reads progressStatus when it runs, so the value may be past the step that
                    // posted it.
                    listener.mainActivity.progress_bar.progress = listener.mainActivity.progressStatus
                }
            })
        }
    }
}
