/*
 * Starts MainActivity under Robolectric and checks its first state: only the home screen shown,
 * Google as the first load, start-up progress reaching 100, and an empty, readable history table.
 */
package com.ElteTra.mhtviewer

import android.view.View
import com.ElteTra.mhtviewer.db.DbHelper
import com.ElteTra.mhtviewer.utils.MyApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsOnTheHomeScreenWithGoogleLoading() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApp)
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        assertEquals(View.VISIBLE, activity.homelayout.visibility)
        assertEquals(View.GONE, activity.weblayout.visibility)
        assertEquals(View.GONE, activity.hislayout.visibility)
        assertEquals("https://www.google.com/", shadowOf(activity.mainWebView).lastLoadedUrl)
        // Progress comes through posts from app threads, so the looper is idled until it reaches
        // 100 or the time limit runs out.
        idleUntil { activity.progress_bar.progress == 100 }
        assertEquals(100, activity.progress_bar.progress)
        // MyApp initialised DbHelper: the history table can be read.
        assertEquals(0, DbHelper.getAllData().size)
        // DbHelper's database is static and outlives this test's application.
        DbHelper.closeDatabase()
    }
}
