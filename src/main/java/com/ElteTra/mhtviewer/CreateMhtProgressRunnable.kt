/*
 * Copies the shared progressStatus into the progress bar; CreateMhtRunnable posts one per step.
 */
package com.ElteTra.mhtviewer

internal class CreateMhtProgressRunnable(val runnable: CreateMhtRunnable) : Runnable {

    override fun run() {
        runnable.mainActivity.progress_bar.progress = runnable.mainActivity.progressStatus
    }
}
