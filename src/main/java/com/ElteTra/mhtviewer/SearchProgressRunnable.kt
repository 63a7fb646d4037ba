/*
 * Copies the shared progressStatus into the progress bar; SearchRunnable posts one per step.
 */
package com.ElteTra.mhtviewer

internal class SearchProgressRunnable(val runnable: SearchRunnable) : Runnable {

    override fun run() {
        runnable.mainActivity.progress_bar.progress = runnable.mainActivity.progressStatus
    }
}
