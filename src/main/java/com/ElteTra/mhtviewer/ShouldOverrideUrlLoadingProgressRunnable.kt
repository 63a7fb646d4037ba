/*
 * Sets the progress bar to the current progressStatus; ShouldOverrideUrlLoadingWorker posts one
 * after each step.
 */
package com.ElteTra.mhtviewer

internal class ShouldOverrideUrlLoadingProgressRunnable(val worker: ShouldOverrideUrlLoadingWorker) : Runnable {

    override fun run() {
        worker.runnable.client.mainActivity!!.progress_bar.progress = worker.runnable.client.mainActivity!!.progressStatus
    }
}
