/*
 * Opens MhtFileViewerActivity with the intents it can receive and checks the URL its WebView
 * loads. It also checks that back finishes the activity around a never-opened database, and that a
 * failed Google banner is replaced by the other banner only once.
 */
package com.ElteTra.mhtviewer

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.ElteTra.mhtviewer.db.DbHelper
import com.google.android.gms.ads.AdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    /**
     * setup takes the activity through create, start and resume.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(MhtFileViewerActivity::class.java, intent).setup()

    private fun loadedUrl(intent: Intent) = shadowOf(open(intent).get().mainWebView).lastLoadedUrl

    @Test
    fun opensTheArchiveNamedByLink() {
        assertEquals("file:///sdcard/Web to MHT/page.mht", loadedUrl(Intent().putExtra("link", "/sdcard/Web to MHT/page.mht")))
    }

    @Test
    fun opensTheArchiveAFileManagerSends() {
        val shared = Uri.parse("content://files/device_storage/Download/page.mht")
        // The shadow resolver serves this stream for the content URI.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(shared, "MHT".byteInputStream())
        val url = loadedUrl(Intent(Intent.ACTION_VIEW).setDataAndType(shared, "multipart/related"))
        // The viewer loads a local copy: reading the loaded file's path gives back the shared
        // bytes.
        assertEquals("MHT", File(Uri.parse(url).path!!).readText())
        // With no type the file is still the intent's data; with no data there is nothing to show.
        assertEquals("file:///sdcard/page.mht", loadedUrl(Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/page.mht"))))
        assertNull(loadedUrl(Intent(Intent.ACTION_VIEW)))
    }

    @Test
    fun backFinishesWithNoAdAndClosesTheNeverOpenedDatabase() {
        // As in a new process: no insert, read or delete has opened the database yet.
        DbHelper::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
        DbHelper::class.java.getDeclaredField("databaseOpen").apply { isAccessible = true }.set(null, false)
        val viewer = open(Intent().putExtra("link", "/sdcard/a.mht"))
        viewer.get().findViewById<View>(R.id.back_icon).performClick()
        assertTrue(viewer.get().isFinishing)
        // Destroy follows finish, as the system would, while the database is still unopened.
        viewer.destroy()

        val other = open(Intent().putExtra("link", "/sdcard/a.mht"))
        // The system back key also finishes the activity.
        other.get().onBackPressed()
        assertTrue(other.get().isFinishing)
    }

    @Test
    fun failedGoogleBannerGivesWayToTheAudienceNetworkBanner() {
        val viewer = open(Intent().putExtra("link", "/sdcard/a.mht")).get()
        // Idling delivers the Google banner's posted failure, which swaps in the other banner.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, viewer.mAdView.visibility)
        assertEquals(View.VISIBLE, viewer.banner_container.visibility)
        assertSame(viewer.adView, viewer.banner_container.getChildAt(0))
        viewer.mAdView.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        // A second failure must not add the fallback banner again.
        assertEquals(1, viewer.banner_container.childCount)
    }
}
