/*
 * Watches a view's touches without consuming them. It records each up time and down position. A
 * down that arrives soon after the last up makes it dispatch synthetic taps at y = -1. Slop and
 * timeout are read from ViewConfiguration on the first touch.
 */
package com.ElteTra.mhtviewer

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Dispatches synthetic taps to the view when a down event follows
 * the previous up event within the double-tap timeout.
 */
class DoubleTapTouchListener : View.OnTouchListener {
    private var lastUp = -1000L
    private var lastDownX = -1000f
    private var lastDownY = -1000f
    private var dtDistance = 0
    private var dtDistanceSquared = 0
    /**
     * Zero means the ViewConfiguration values are not loaded yet; the first onTouch fills all
     * three fields.
     */
    private var dtTime: Long = 0

    private fun performTap(v_eventTarget: View, x: Int, y: Int, timeEvent: Long) {
        val me_down: MotionEvent = MotionEvent.obtain(
            timeEvent, timeEvent,
            MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0
        )
        v_eventTarget.dispatchTouchEvent(me_down)
        me_down.recycle()
        val me_up: MotionEvent = MotionEvent.obtain(
            timeEvent, timeEvent,
            MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0
        )
        v_eventTarget.dispatchTouchEvent(me_up)
        me_up.recycle()
    }

    private fun getRemoteX(x: Float): Int {
        // Flips x across the slop: with a slop of 100, x = 50 gives 201 and x = 150 gives 0.
        return Math.round(if (x > dtDistance + 0.5) 0f else dtDistance * 2 + 1f)
    }

    private fun inRadius(x0: Int, y0: Int, x: Float, y: Float): Boolean {
        // Compares squared distances, so no square root is needed.
        return (x0 - x) * (x0 - x) + (y0 - y) * (y0 - y) <= dtDistanceSquared
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The synthetic taps use y = -1 and are dispatched back to this view, so this return keeps
        // them out of the tap logic.
        if (event.getY() < 0) {
            return false
        }
        if (dtTime == 0L) {
            val viewConfig: ViewConfiguration = ViewConfiguration.get(v.getContext())
            dtDistance = viewConfig.getScaledDoubleTapSlop()
            dtDistanceSquared = dtDistance * dtDistance
            dtTime =
                ViewConfiguration.getDoubleTapTimeout().toLong()
        }
        when (event.getAction()) {
            MotionEvent.ACTION_UP -> {
                lastUp = event.getEventTime()
            }
            MotionEvent.ACTION_DOWN -> {

                // Is this a double tap?
                if (event.getEventTime() - lastUp < dtTime * 4 / 3) {
                    val remoteX = getRemoteX(event.getX())
                    if (inRadius(remoteX, -1, lastDownX, lastDownY)) {
                        // Event: [Prev. Down] then [Curr. Down],
                        performTap(v, getRemoteX(lastDownX), -1, event.getEventTime())
                    }
                    // Event: [Curr. Down],
                    performTap(v, remoteX, -1, event.getEventTime())
                }
                lastDownX = event.getX()
                lastDownY = event.getY()
            }
        }
        // Returning false leaves every event to the view's own handling.
        return false
    }
}
