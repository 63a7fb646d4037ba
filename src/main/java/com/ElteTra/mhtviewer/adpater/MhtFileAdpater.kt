/*
 * Lists files in a RecyclerView, one row per FileModel with its name, size and date, and lets the
 * user open, share, rename or delete the file behind a row. Tapping the row or choosing Open
 * starts MhtFileViewerActivity with the file path under the extra "link". Share turns the path
 * into a content Uri from FileProvider and sends it through a chooser. Rename and delete change
 * the file on disk and then, only when the host is a MainActivity, call Refresh() so the list is
 * rebuilt. Every action reads the path held by the FileModel bound to that row.
 */
package com.ElteTra.mhtviewer.adpater

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.ElteTra.mhtviewer.MainActivity
import com.ElteTra.mhtviewer.MhtFileViewerActivity
import com.ElteTra.mhtviewer.R
import com.lorsatix.urlshortner.model.FileModel
import java.io.File

/**
 * fileList is read by index and size on each bind and count, so edits to it need a matching
 * adapter notification.
 */
class MhtFileAdpater(val fileList: ArrayList<FileModel>, val context: Context) :
    RecyclerView.Adapter<MhtFileAdpater.ViewHolder>() {

    // Inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is not attached here, because RecyclerView adds it, but parent lets the root's
        // layout params apply.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.mhtfilevieweradpter, parent, false)
        return ViewHolder(v)
    }

    // Populate the textviews with data
    override fun onBindViewHolder(holder: MhtFileAdpater.ViewHolder, position: Int) {
        // Positions run from 0 to getItemCount() - 1, so the lookup stays inside fileList.
        val file = fileList[position]
        holder.bindItems(file, context)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    /**
     * title, date, size and menu are only assigned in bindItems, so they must not be read before
     * the first bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView
        lateinit var date: TextView
        lateinit var size: TextView
        lateinit var menu: ImageView

        fun bindItems(file: FileModel, context: Context) {
            title = itemView.findViewById(R.id.title)
            size = itemView.findViewById(R.id.size)
            menu = itemView.findViewById(R.id.menu)
            date = itemView.findViewById(R.id.date)
            title.text = file.name
            size.text = file.size
            date.text = file.date
            // Both the row tap and the Open item put the path under "link", so the viewer receives
            // it the same way from either.
            itemView.setOnClickListener {
                val intent = Intent(context, MhtFileViewerActivity::class.java)
                intent.putExtra("link", file.path)
                context.startActivity(intent)
            }
            // Like the row listener, this one is replaced on each bind, so a recycled row's menu
            // acts on its current file.
            menu.setOnClickListener {
                val p = PopupMenu(context, it)
                p.inflate(R.menu.mht_menu)
                p.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.open -> {
                            val intent =
                                Intent(context, MhtFileViewerActivity::class.java)
                            intent.putExtra("link", file.path)
                            context.startActivity(intent)
                            true
                        }
                        R.id.share -> {

                            //file path, the file you want to share
                            val fileWithinMyDir = File(file.path)
                            // The authority must match a FileProvider declared for the app, and
                            // the file must sit under a path it shares, or getUriForFile throws
                            // IllegalArgumentException.
                            val uri: Uri = FileProvider.getUriForFile(
                                context, "com.ElteTra.mhtviewer.fileprovider",
                                fileWithinMyDir
                            )
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            intent.type = "*/*" //file type
                            // This flag gives the app that receives the intent temporary read
                            // access to the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // The chooser is shown every time, titled with the send_to string.
                            context.startActivity(
                                Intent.createChooser(
                                    intent,
                                    context.resources.getText(R.string.send_to)
                                )
                            )


                            true
                        }
                        R.id.rename -> {
                            // The new name stays in the file's folder; an empty name changes nothing.
                            val name = EditText(context)
                            // The field starts with the current name, so the user edits it rather
                            // than typing it all again.
                            name.setText(file.name)
                            AlertDialog.Builder(context).setTitle("Rename").setView(name)
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    val newName = name.text.toString().trim()
                                    if (newName.isNotEmpty()) {
                                        val old = File(file.path)
                                        // Refresh runs whether or not renameTo succeeds, so the
                                        // list shows the name actually on disk.
                                        old.renameTo(File(old.parentFile, newName))
                                        if (context is MainActivity)
                                            context.Refresh()
                                    }
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .show()
                            // true is returned at once; the rename itself happens later, when OK
                            // is pressed.
                            true
                        }
                        R.id.delete -> {
                            val fileWithinMyDir = File(file.path)
                            // The file is removed from disk, but fileList keeps the entry. Only a
                            // MainActivity host rebuilds the list through Refresh().
                            fileWithinMyDir.delete()
                            if (context is MainActivity)
                                context.Refresh()
                            true
                        }
                        else -> false
                    }
                }
                // The popup is created on each tap and anchored to the menu icon that was tapped.
                p.show()
            }
        }

    }
}
