/*
 * Shows history entries in a RecyclerView, one row per HistoryModel with its title, link and date.
 * onBindViewHolder hands the item at a position to ViewHolder.bindItems, which fills the row and
 * wires its option icon to a popup menu. The menu can copy the title and link to the clipboard,
 * ask a MainActivity host to load the link, or delete the entry's database row and ask that host
 * to reload the history. The load and reload steps only run when the adapter's context is a
 * MainActivity.
 */
package com.ElteTra.mhtviewer.adpater

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ElteTra.mhtviewer.MainActivity
import com.ElteTra.mhtviewer.R
import com.ElteTra.mhtviewer.db.DbHelper
import com.ElteTra.mhtviewer.model.HistoryModel

/**
 * Adapter over the list as passed in. Count and positions read historyList directly, so the list
 * must not change without notifying the adapter.
 */
class HistoryAdpater(
    val historyList: ArrayList<HistoryModel>,
    val context: Context
) :
    RecyclerView.Adapter<HistoryAdpater.ViewHolder>() {

    // Inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params of the item's root are kept.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.linkhistoryadapter, parent, false)
        return ViewHolder(v)
    }

    // Populate the textviews with data
    override fun onBindViewHolder(holder: HistoryAdpater.ViewHolder, position: Int) {
        // RecyclerView only asks for positions from 0 up to getItemCount() - 1, so the position
        // indexes historyList directly.
        val history = historyList[position]
        holder.bindItems(history, context)
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    /**
     * The lateinit fields are first set in bindItems, so reading any of them before the holder's
     * first bind throws.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var option: ImageView
        lateinit var title: TextView
        lateinit var date: TextView
        lateinit var shorturl: TextView

        fun bindItems(history: HistoryModel, context: Context) {
            title = itemView.findViewById(R.id.title)
            shorturl = itemView.findViewById(R.id.shorturl)
            option = itemView.findViewById(R.id.option)
            date = itemView.findViewById(R.id.date)
            title.text = history.title
            shorturl.text = history.link
            date.text = history.date
            // The listener is set again on every bind and replaces the one from the row's previous
            // item, so a recycled row acts on the history it now shows.
            option.setOnClickListener {
                val p = PopupMenu(context, it)
                p.inflate(R.menu.history_menu)

                p.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.copy -> {
                            // getSystemService can return null, so the clip is only set through a
                            // safe call, while the toast shows in either case.
                            val clipboard: ClipboardManager? =
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                            val clip = ClipData.newPlainText(
                                "text",
                                "Title :\n${history.title}\nShort Url :\n${history.link}"
                            )
                            // For title "News" and link "abc", the clipboard text is four lines:
                            // "Title :", "News", "Short Url :", "abc".
                            clipboard?.setPrimaryClip(clip)
                            Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show()
                            true
                        }
                        R.id.load -> {
                            // With any other host the tap does nothing, but true is still
                            // returned, so the menu counts the item as handled.
                            if (context is MainActivity)
                            context.Load(history.link)
                            true
                        }
                        R.id.delete -> {
                            // The row is removed by id in the database. historyList is not edited
                            // here, so the screen only updates through
                            // MainActivity.gethistoryList().
                            DbHelper.deleteData(history.id.toInt())
                            if (context is MainActivity)
                            context.gethistoryList()
                            true
                        }
                        else -> false
                    }
                })
                // A new menu is built on each icon tap and anchored to the tapped view.
                p.show()
            }
        }


    }
}
