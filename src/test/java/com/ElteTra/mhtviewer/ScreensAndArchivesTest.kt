/*
 * Checks screen switching with no ad loaded, saving the page by the save button and by the ad
 * listener's close, and the archive list's open, share, rename and delete actions. All file work
 * happens in the Web to MHT folder of Robolectric's external storage.
 */
package com.ElteTra.mhtviewer

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.ElteTra.mhtviewer.adpater.MhtFileAdpater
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensAndArchivesTest {
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    /**
     * The folder that Refresh lists; saved archives land here too.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), "Web to MHT")

    @After
    fun closeDatabase() = DbHelper.closeDatabase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks that only the shown layout is visible and that the icon's drawable was created from
     * the given resource.
     */
    private fun assertScreen(shown: View, icon: ImageView, iconRes: Int) {
        for (layout in listOf(activity.homelayout, activity.weblayout, activity.hislayout)) {
            assertEquals(if (layout === shown) View.VISIBLE else View.GONE, layout.visibility)
        }
        assertEquals(iconRes, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun screenButtonsSwitchAtOnceWithNoAdLoaded() {
        activity.web.performClick()
        assertEquals("a2", activity.status)
        assertScreen(activity.weblayout, activity.web, R.drawable.web2)
        activity.his.performClick()
        assertScreen(activity.hislayout, activity.his, R.drawable.star2)
        activity.home.performClick()
        assertEquals("a1", activity.status)
        assertScreen(activity.homelayout, activity.home, R.drawable.home2)
        // Leaving the web screen puts its icon back to the web1 image.
        assertEquals(R.drawable.web1, shadowOf(activity.web.drawable).createdFromResId)
    }

    /**
     * Runs one save that fails and one that succeeds. The expected file name is the loaded address
     * with each slash turned into an underscore, plus .mht.
     */
    private fun savesAndOpensTheArchive(save: () -> Unit) {
        activity.mainWebView.loadUrl("https://example.com/x")
        val path = folder.absolutePath + "/https:__example.com_x.mht"
        folder.writeText("") // a file where the folder goes: nothing can be saved
        save()
        // The progress dialog stays the latest alert until the result dialog replaces it, so this
        // waits for that swap.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() !is ProgressDialog }
        val failed = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Could not save your file \n$path", shadowOf(failed).message.toString())
        // A failed save offers no open button.
        assertEquals(View.GONE, failed.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
        // Removing the blocking file lets the second save create the folder.
        folder.delete()

        save()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        // The folder exists as soon as save returns, before the archive does.
        assertTrue(folder.isDirectory)
        File(path).writeText("MHT") // as the WebView writes the archive; Robolectric's writes none
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() !is ProgressDialog }
        assertFalse(progress.isShowing)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Successfully converted view your file \n$path", shadowOf(dialog).message.toString())
        // The positive button opens the archive: the viewer starts with its path as the link
        // extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MhtFileViewerActivity::class.java.name, started.component!!.className)
        assertEquals(path, started.getStringExtra("link"))
    }

    @Test
    fun saveWithNoAdShowsTheFileCreatedDialogWhoseOpenStartsTheViewer() = savesAndOpensTheArchive {
        activity.findViewById<View>(R.id.save).performClick()
        assertEquals("a4", activity.status)
    }

    @Test
    fun closedAdSavesThroughTheListenerRegisteredOnTheInterstitial() = savesAndOpensTheArchive {
        activity.status = "a4"
        // Calls the listener that onCreate registered on the ad, so the close path performs the
        // same save as the button.
        activity.mInterstitialAd.adListener.onAdClosed()
    }

    /**
     * Opens a row's menu, fires the item through the popup's shadowed listener, then runs posted
     * work.
     */
    private fun pick(holder: MhtFileAdpater.ViewHolder, item: Int) {
        holder.menu.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle()
    }

    /**
     * Renames through the dialog, whose custom view is the name field.
     */
    private fun rename(holder: MhtFileAdpater.ViewHolder, name: String) {
        pick(holder, R.id.rename)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun archivesListOpensSharesRenamesAndDeletes() {
        activity.Refresh()
        assertEquals(0, activity.mht_list.adapter!!.itemCount)
        folder.mkdirs()
        File(folder, "a.mht").writeText("A")
        File(folder, "b.mht").writeText("BB")
        activity.Refresh()
        val adapter = activity.mht_list.adapter as MhtFileAdpater
        // Compared as a set, since listFiles gives no fixed order.
        assertEquals(setOf("a.mht", "b.mht"), adapter.fileList.map { it.name }.toSet())
        val holders = adapter.fileList.indices.associate { i ->
            val holder = adapter.onCreateViewHolder(activity.mht_list, 0)
            adapter.onBindViewHolder(holder, i)
            holder.title.text.toString() to holder
        }
        val a = holders.getValue("a.mht")
        // formatFileSize shows the two-byte file as 2 B.
        assertEquals("2 B", holders.getValue("b.mht").size.text.toString())

        // Tapping the row and choosing open from its menu both start the viewer with the file
        // path.
        a.itemView.performClick()
        assertEquals(File(folder, "a.mht").path, shadowOf(activity).nextStartedActivity.getStringExtra("link"))
        pick(a, R.id.open)
        assertEquals(File(folder, "a.mht").path, shadowOf(activity).nextStartedActivity.getStringExtra("link"))

        pick(a, R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps an inner intent in a chooser. Its stream is a content URI from the app's
        // FileProvider authority.
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ElteTra.mhtviewer.fileprovider", stream.authority)

        // A blank name leaves the file where it is.
        rename(a, " ")
        assertTrue(File(folder, "a.mht").exists())
        // A new name moves the file, and the list is rebuilt from the folder.
        rename(a, "c.mht")
        assertFalse(File(folder, "a.mht").exists())
        assertEquals(setOf("b.mht", "c.mht"), (activity.mht_list.adapter as MhtFileAdpater).fileList.map { it.name }.toSet())

        // The b.mht holder built before the rename still deletes that file.
        pick(holders.getValue("b.mht"), R.id.delete)
        assertFalse(File(folder, "b.mht").exists())
        assertEquals(listOf("c.mht"), (activity.mht_list.adapter as MhtFileAdpater).fileList.map { it.name })
    }
}
