/*
 * Reacts to a closed interstitial ad: it always requests the next ad, then acts on the activity's
 * status string. Statuses a1, a2 and a3 each show one of the home, web and history layouts, hide
 * the other two and highlight that tab's icon; home then calls Refresh and history calls
 * gethistoryList. Status a4 saves the current page as an archive and hands the progress dialog and
 * file path to AdClosedThread, which shows the result after a delay.
 */
package com.ElteTra.mhtviewer

import android.app.ProgressDialog
import android.os.Environment
import android.view.View
import android.view.animation.AlphaAnimation
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import java.io.File

class AdClosedListener(val mainActivity: MainActivity) : AdListener() {
    override fun onAdClosed() {
        // Load the next interstitial.
        mainActivity.mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Any status other than these four leaves the screen as it is, after the ad reload.
        if (mainActivity.status.equals("a1")) {
            mainActivity.homelayout.setVisibility(View.VISIBLE)
            mainActivity.weblayout.visibility = View.GONE
            mainActivity.hislayout.visibility = View.GONE
            // Fades the chosen tab's icon from full to 80% opacity; each of the first three
            // branches repeats this pattern.
            val anim = AlphaAnimation(1.0f, 0.8f)
            mainActivity.home.startAnimation(anim)

            mainActivity.home.setImageResource(R.drawable.home2)
            mainActivity.web.setImageResource(R.drawable.web1)
            mainActivity.his.setImageResource(R.drawable.star1)
            mainActivity.Refresh()
        } else if (mainActivity.status.equals("a2")) {
            mainActivity.homelayout.setVisibility(View.GONE)
            mainActivity.weblayout.visibility = View.VISIBLE
            mainActivity.hislayout.visibility = View.GONE
            val anim = AlphaAnimation(1.0f, 0.8f)
            mainActivity.web.startAnimation(anim)

            mainActivity.home.setImageResource(R.drawable.home1)
            mainActivity.web.setImageResource(R.drawable.web2)
            mainActivity.his.setImageResource(R.drawable.star1)
        } else if (mainActivity.status.equals("a3")) {
            mainActivity.homelayout.setVisibility(View.GONE)
            mainActivity.weblayout.visibility = View.GONE
            mainActivity.hislayout.visibility = View.VISIBLE
            val anim = AlphaAnimation(1.0f, 0.8f)
            mainActivity.his.startAnimation(anim)

            mainActivity.home.setImageResource(R.drawable.home1)
            mainActivity.web.setImageResource(R.drawable.web1)
            mainActivity.his.setImageResource(R.drawable.star2)
            mainActivity.gethistoryList()
        } else if (mainActivity.status.equals("a4")) {
            // The save runs first, so its progress dialog is already showing when the thread's
            // wait begins.
            val saved = saveWebArchive()
            AdClosedThread(this, saved.first, saved.second).start()
        }
    }

    /**
     * Saves the page into "Web to MHT" under its title and shows a progress dialog; returns that
     * dialog and the file's path for the thread that shows the result.
     */
    fun saveWebArchive(): Pair<ProgressDialog, String> {
        val folder: File =
            File(Environment.getExternalStorageDirectory().toString() + "/Web to MHT")
        if (!folder.exists()) {
            folder.mkdir()
        }

        // Path separators in the title are replaced so the title stays a single file name; a title
        // "News/Today" gives "News_Today.mht".
        val title: String = mainActivity.mainWebView.getTitle().toString()
            .replace(File.separatorChar, '_')
        val urlLink = "$title.mht"
        val progressDialog = ProgressDialog(mainActivity)
        progressDialog.setMessage("Please wait")
        progressDialog.show()
        val archivePath = folder.getAbsolutePath() + File.separator + urlLink
        mainActivity.mainWebView.saveWebArchive(archivePath)

        return Pair(progressDialog, archivePath)
    }
}
