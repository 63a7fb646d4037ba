/*
 * Drives the browser through MainActivity's own controls and its WebView client: address-bar loads
 * with their progress, the client's callbacks, the Google button and the double-tap listener. The
 * client is read back from the WebView's shadow, so it is the one onCreate installed.
 */
package com.ElteTra.mhtviewer

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ElteTra.mhtviewer.db.DbHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private val webView = activity.mainWebView
    private val client = shadowOf(webView).webViewClient as MainActivity.MyCustomWebViewClient

    /**
     * DbHelper keeps its database in static fields, so it is closed after each test and the next
     * test does not reach this test's database.
     */
    @After
    fun closeDatabase() = DbHelper.closeDatabase()

    private fun go(text: String) {
        activity.web_address_edit_text.setText(text)
        activity.findViewById<View>(R.id.go).performClick()
    }

    @Test
    fun addressBarLoadsAnAddressAsItIsAndWordsAsASearchWithProgress() {
        idleUntil { activity.progressStatus == 100 } // the first page's progress is done
        // Zeroed only after start-up finishes, so the start-up thread cannot be what sets 100 and
        // let the wait below pass for the wrong load.
        activity.progress_bar.progress = 0
        go("https://example.com/page")
        // An address that has a scheme loads unchanged.
        assertEquals("https://example.com/page", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.progress_bar.visibility)
        idleUntil { activity.progress_bar.progress == 100 }
        assertEquals(100, activity.progress_bar.progress)

        go("mht viewer")
        assertEquals("https://www.google.com/search?q=mht%20viewer", shadowOf(webView).lastLoadedUrl)
        // Blank input is trimmed to nothing, so no load happens and the last URL stays.
        go("  ")
        assertEquals("https://www.google.com/search?q=mht%20viewer", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun followingALinkShowsTheProgressBarAndTheUrl() {
        // Hidden first so that VISIBLE afterwards can only come from the posted callback.
        activity.progress_bar.visibility = View.GONE
        // Loaded first because the client passes its runnable no url, so the address shown
        // afterwards matches this load.
        webView.loadUrl("https://example.com/a")
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/a"))
        // The client only posts to the handler, so nothing changes until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.progress_bar.visibility)
        assertEquals("https://example.com/a", activity.web_address_edit_text.text.toString())
    }

    @Test
    fun finishedPageHidesProgressAndWritesOneHistoryRow() {
        webView.loadUrl("https://example.com/b")
        client.onPageFinished(webView, "https://example.com/b")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.progress_bar.visibility)
        assertEquals("https://example.com/b", activity.web_address_edit_text.text.toString())
        val rows = DbHelper.getAllData()
        // Exactly one row is expected, since each test starts with an empty table.
        assertEquals(1, rows.size)
        assertEquals("https://example.com/b", rows[0].title)
        assertEquals("https://example.com/b", rows[0].link)
        assertTrue(rows[0].date.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
    }

    @Test
    fun googleButtonLoadsGoogleWithARedProgressBar() {
        // Another page is loaded first, so a last URL of Google proves the button loaded it.
        webView.loadUrl("https://example.com/")
        activity.findViewById<View>(R.id.google).performClick()
        assertEquals("https://www.google.com/", shadowOf(webView).lastLoadedUrl)
        // PorterDuffColorFilter compares by colour and mode, so a newly built filter can be used
        // in the assertion.
        assertEquals(
            PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
            (activity.progress_bar.progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress).colorFilter
        )
    }

    @Test
    fun downSoonAfterAnUpDispatchesSyntheticTaps() {
        val listener = shadowOf(webView).onTouchListener
        assertTrue(listener is DoubleTapTouchListener)
        val dispatched = ArrayList<Int>()
        val target = object : View(activity) {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                dispatched.add(event.action)
                return false
            }
        }
        val t = SystemClock.uptimeMillis()
        // One tap: DOWN at t, then UP 50 ms later.
        for ((time, action) in listOf(t to MotionEvent.ACTION_DOWN, t + 50 to MotionEvent.ACTION_UP)) {
            listener.onTouch(target, MotionEvent.obtain(t, time, action, 10f, 10f, 0))
        }
        assertTrue(dispatched.isEmpty())
        // A DOWN 50 ms after that UP counts as a second tap and sends the target a DOWN and then
        // an UP.
        listener.onTouch(target, MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), dispatched)
    }
}
