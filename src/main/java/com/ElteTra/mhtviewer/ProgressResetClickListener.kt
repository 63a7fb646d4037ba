/*
 * On click, loads the Google home page, tints the progress bar red and animates it through
 * ProgressRunnable.
 */
package com.ElteTra.mhtviewer

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View

class ProgressResetClickListener(val mainActivity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        mainActivity.mainWebView.loadUrl("https://www.google.com/")
        mainActivity.progress_bar.progressDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)
        // Reset before the thread starts, so its count runs from 0 to 100.
        mainActivity.progressStatus = 0
        Thread(ProgressRunnable(this)).start()
    }
}
