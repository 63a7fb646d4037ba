/*
 * When a page finishes loading, hides the progress bar and shows the page URL in the address
 * field. It then stores the title, URL and current time through DbHelper.
 */
package com.ElteTra.mhtviewer

import android.view.View
import com.ElteTra.mhtviewer.db.DbHelper
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class OnPageFinishedRunnable(val client: MainActivity.MyCustomWebViewClient) : Runnable {

    override fun run() {
        // Only a count of zero or below is raised, by one; a count of 0 becomes 1.
        if (client.mainActivity!!.count <= 0)
            client.mainActivity!!.count++

        client.mainActivity!!.progress_bar.visibility = View.GONE
        client.mainActivity!!.web_address_edit_text.setText(client.mainActivity!!.mainWebView.getUrl().toString())


        val currentDate = LocalDateTime.now()
        val currentDateTime = currentDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))

        DbHelper.insertData( client.mainActivity!!.mainWebView.title, client.mainActivity!!.mainWebView.url, currentDateTime)

    }
}
