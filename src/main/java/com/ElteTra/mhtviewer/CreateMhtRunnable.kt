/*
 * Raises progressStatus by one every 20 ms until it reaches 100, posting each step to the UI
 * thread. Starting from 0, this takes about two seconds.
 */
package com.ElteTra.mhtviewer

internal class CreateMhtRunnable(val mainActivity: MainActivity) : Runnable {

    override fun run() {
        while (mainActivity.progressStatus < 100) {
            mainActivity.progressStatus += 1
            try {
                Thread.sleep(20L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            mainActivity.handler.post(CreateMhtProgressRunnable(this))
        }
    }
}
