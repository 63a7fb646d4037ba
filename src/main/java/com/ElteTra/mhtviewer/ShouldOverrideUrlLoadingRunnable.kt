/*
 * On a new URL load, shows the progress bar, resets progressStatus to 0 and starts the counting
 * worker on a new thread. It then shows the current URL.
 */
package com.ElteTra.mhtviewer

import android.view.View

internal class ShouldOverrideUrlLoadingRunnable(val client: MainActivity.MyCustomWebViewClient) : Runnable {

    override fun run() {
        client.mainActivity!!.progress_bar.visibility = View.VISIBLE
        client.mainActivity!!.progressStatus = 0
        Thread(ShouldOverrideUrlLoadingWorker(this)).start()
        client.mainActivity!!.web_address_edit_text.setText(client.mainActivity!!.mainWebView.getUrl().toString())
    }
}
