/*
 * Raises progressStatus by one every 20 ms until it reaches 100, posting each step to the UI
 * thread. An interrupt is printed and the count goes on.
 */
package com.ElteTra.mhtviewer

internal class LoadRunnable(val mainActivity: MainActivity) : Runnable {
    override fun run() {
        while (mainActivity.progressStatus < 100) {
            mainActivity.progressStatus += 1
            try {
                Thread.sleep(20L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            mainActivity.handler.post(LoadProgressRunnable(this))
        }
    }
}
