/*
 * Copies the shared progressStatus into the progress bar; LoadRunnable posts one per step.
 */
package com.ElteTra.mhtviewer

internal class LoadProgressRunnable(val runnable: LoadRunnable) : Runnable {

    override fun run() {
        runnable.mainActivity.progress_bar.progress = runnable.mainActivity.progressStatus
    }
}
