/*
 * Drains the main looper every 50 ms and returns quietly on timeout, so the caller's own assert
 * reports the failure.
 */
package com.ElteTra.mhtviewer

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs what the app's own threads post to the main looper until [done] holds, 10 s at most. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done() || System.currentTimeMillis() > end) return
        Thread.sleep(50)
    }
}
