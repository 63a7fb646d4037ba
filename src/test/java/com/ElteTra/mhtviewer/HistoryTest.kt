/*
 * Fills the history table through DbHelper, opens the history screen, and works each row's popup
 * menu: copy to the clipboard, load into the browser, and delete from both list and table.
 */
package com.ElteTra.mhtviewer

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.ElteTra.mhtviewer.adpater.HistoryAdpater
import com.ElteTra.mhtviewer.db.DbHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val activity = Robolectric.setupActivity(MainActivity::class.java)

    @After
    fun closeDatabase() = DbHelper.closeDatabase()

    /**
     * Creates and binds a holder by hand instead of waiting for layout, then opens the row's popup
     * and fires the chosen item through its shadowed listener.
     */
    private fun pick(row: Int, item: Int) {
        val adapter = activity.history_list.adapter as HistoryAdpater
        val holder = adapter.onCreateViewHolder(activity.history_list, 0)
        adapter.onBindViewHolder(holder, row)
        holder.option.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    private fun titles() = (activity.history_list.adapter as HistoryAdpater).historyList.map { it.title }

    @Test
    fun historyListsCopiesLoadsAndDeletes() {
        DbHelper.insertData("One", "https://one.example/", "2026-01-01 10:00")
        DbHelper.insertData("Two", "https://two.example/", "2026-01-02 10:00")
        // With no ad loaded the button acts at once, and rows come back in the order they were
        // inserted.
        activity.his.performClick()
        assertEquals(listOf("One", "Two"), titles())

        pick(0, R.id.copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text puts each label and each value on its own line.
        assertEquals("Title :\nOne\nShort Url :\nhttps://one.example/", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast())

        idleUntil { activity.progressStatus == 100 } // the first page's progress is done
        // As in BrowserTest, the bar is zeroed only once start-up progress can no longer reach 100
        // on its own.
        activity.progress_bar.progress = 0
        pick(1, R.id.load)
        // Load from the menu swaps the history screen for the web screen and restarts progress.
        assertEquals(View.VISIBLE, activity.weblayout.visibility)
        assertEquals(View.GONE, activity.hislayout.visibility)
        assertEquals("https://two.example/", shadowOf(activity.mainWebView).lastLoadedUrl)
        idleUntil { activity.progress_bar.progress == 100 }
        assertEquals(100, activity.progress_bar.progress)

        pick(0, R.id.delete)
        // Delete removes the row from both the adapter and the table.
        assertEquals(listOf("Two"), titles())
        assertEquals(listOf("Two"), DbHelper.getAllData().map { it.title })
    }
}
