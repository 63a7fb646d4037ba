/*
 * Shows a single MHT document in a WebView, taken either from a "link" string extra holding a file
 * path or from a VIEW intent's data URI, and places banner and interstitial ads from two networks
 * around it. onCreate reads the intent, sets up the ads with one network as fallback for the
 * other, configures the WebView, loads the file and installs a touch listener that injects
 * synthetic taps between quick repeated taps. Leaving through the back icon or the back key goes
 * through displayIntrest, which shows whichever interstitial has loaded and finishes the activity
 * when it is dismissed, or finishes at once if none has.
 */
package com.ElteTra.mhtviewer

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.ElteTra.mhtviewer.db.DbHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

import java.io.File

class MhtFileViewerActivity : AppCompatActivity() {

    var mainWebView: WebView? = null

    private val TAG: String = MhtFileViewerActivity::class.java.getSimpleName()
    val INPUT_FILE_REQUEST_CODE = 1
    /**
     * Checked and then reset to false by both onPause and onStop; the WebView is paused only while
     * it is true.
     */
    var mShouldPause: Boolean = false

    /**
     * Pending file chooser callback; onActivityResult answers it once and clears it, and passes
     * results on to the superclass while it is null.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mCameraPhotoPath: String? = null
    val EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION"
    lateinit var mAdView: com.google.android.gms.ads.AdView
    lateinit var adView: com.facebook.ads.AdView
    lateinit var banner_container: LinearLayout
    private lateinit var mInterstitialAd: com.google.android.gms.ads.InterstitialAd
    /**
     * Set only for an ACTION_VIEW intent that carries data; the load step checks isInitialized
     * before reading it.
     */
    lateinit var uri: Uri
    var fromLink = false
    var link = ""
    lateinit var interstitialAd: com.facebook.ads.InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mthfilevieweractivity)
        banner_container = findViewById(R.id.banner_container)


        if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
            uri = intent.data!!
            fromLink = false

        }

        try {
            if (intent != null) {
                // The !! throws when the extra is absent, and the catch turns that into fromLink =
                // false; when the extra is present the link wins over any uri set above, because
                // the load step tests fromLink first.
                link = intent.getStringExtra("link")!!

            }
            fromLink = true

        } catch (e: Exception) {

            fromLink = false
        }

        MobileAds.initialize(this, resources.getString(R.string.initialize))

        adView = com.facebook.ads.AdView(
            this,
            resources.getString(R.string.facebook_banner),
            AdSize.BANNER_HEIGHT_50
        )



        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.visibility = View.VISIBLE
        banner_container.visibility = View.GONE

        mAdView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.

                mAdView.visibility = View.GONE
                banner_container.visibility = View.VISIBLE
                // addView throws if the view already has a parent, so a repeated failure only
                // reloads the existing banner.
                if (adView.parent == null) banner_container.addView(adView)
                adView.loadAd()
            }

            override fun onAdClosed() {

            }
        }



        mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.interstil))
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Closing the interstitial requests a fresh one and ends the activity, so showing it from
        // displayIntrest is the last step before leaving.
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                finish()
            }
        })

        interstitialAd = com.facebook.ads.InterstitialAd(
            this,
            resources.getString(R.string.facebook_intrestail)
        )

        // Mirrors the gms listener: dismissal reloads and finishes, and load errors are ignored,
        // so displayIntrest falls through to finishing directly.
        var interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDismissed(ad: Ad?) {
                interstitialAd.loadAd()
                finish()


            }

            override fun onError(ad: Ad?, error: AdError?) {
            }

            override fun onAdLoaded(ad: Ad?) {
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
            }
        }
        interstitialAd.setAdListener(interstitialAdListener)

        interstitialAd.loadAd()

        findViewById<ImageView>(R.id.back_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                displayIntrest()
            }

        })

        mainWebView = findViewById(R.id.mainWebView)

        var webSettings = mainWebView!!.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // Pages may run scripts, but file: URLs may not read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)

        mainWebView!!.setWebViewClient(MyCustomWebViewClient());
        mainWebView!!.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        mainWebView!!.setInitialScale(1); // Make Sure we can see the whole Page


        // With the scale of 1 set above, overview mode and a wide viewport start the page zoomed
        // out to its full width.
        mainWebView!!.settings.loadWithOverviewMode = true
        mainWebView!!.settings.useWideViewPort = true
        mainWebView!!.settings.pluginState = WebSettings.PluginState.ON;



        if (fromLink) {
            var file = File(link)
            val filePath = "file://" + file
            mainWebView!!.loadUrl(filePath)
        } else if (::uri.isInitialized) {
            var mypath =
                uri.path.toString().replace("/device_storage/", "/storage/emulated/0/", false)
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                // A provider's path is no file path: show a copy of the document it serves.
                try {
                    // Every shared document overwrites the same cache file; if the copy fails,
                    // mypath keeps the mapped URI path.
                    val copy = File(cacheDir, "shared.mht")
                    contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
                    mypath = copy.path
                } catch (e: Exception) {
                }
            }


            var file = File(mypath)
            val filePath = "file://" + file
            mainWebView!!.loadUrl(filePath)

        }

        mainWebView!!.setOnTouchListener(object : View.OnTouchListener {
            private var dtDistance = 0
            private var dtDistanceSquared = 0
            private var dtTime: Long = 0
            // Start values far in the past and off-screen keep the first touch from counting as a
            // repeat.
            private var lastUp: Long = -1000
            private var lastDownX = -1000f
            private var lastDownY = -1000f
            private fun inRadius(x0: Int, y0: Int, x1: Float, y1: Float): Boolean {
                val dx = x0 - x1
                val dy = y0 - y1
                // Compares squared distances, so no square root is needed.
                return dx * dx + dy * dy <= dtDistanceSquared
            }

            private fun getRemoteX(x: Float): Int {
                // Maps x to a point more than one slop away: with a slop of 100, x = 300 gives 0
                // and x = 50 gives 201.
                return Math.round(if (x > dtDistance + 0.5) 0f else (dtDistance * 2 + 1).toFloat())
            }

            private fun performTap(v: View, x: Int, y: Int, t: Long) {
                // Down and up share time t and use y = -1, so onTouch ignores them when they come
                // back through dispatchTouchEvent.
                var m1 = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
                v.dispatchTouchEvent(m1)
                m1.recycle()
                var m2 = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0)
                v.dispatchTouchEvent(m2)
                m2.recycle()
            }

            override fun onTouch(v: View, e: MotionEvent): Boolean {
                if (e.y < 0) {
                    return false //if we're out of the view, ignore
                }
                // A dtTime of 0 marks the slop and timeout as unread; they are taken from
                // ViewConfiguration on the first touch and kept.
                if (dtTime == 0L) {
                    val vc = ViewConfiguration.get(v.context)
                    dtDistance = vc.scaledDoubleTapSlop
                    dtDistanceSquared = dtDistance * dtDistance
                    dtTime = ViewConfiguration.getDoubleTapTimeout().toLong()
                }
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val time = e.eventTime
                        // A down that comes within four thirds of the double-tap timeout after the
                        // last up counts as a repeat, e.g. 300 ms gives 400 ms in integer math;
                        // the synthetic taps are sent before the WebView handles this real down.
                        if (time - lastUp < dtTime * 4 / 3) {
                            val x = getRemoteX(e.x)
                            // When the remote point of this touch lies within slop of the previous
                            // down, a tap at that down's remote point is injected first.
                            if (inRadius(x, -1, lastDownX, lastDownY)) {
                                performTap(v, getRemoteX(lastDownX), -1, time)
                            }
                            performTap(v, x, -1, time)
                        }
                        lastDownX = e.x
                        lastDownY = e.y
                    }

                    // Only real ups are recorded, since synthetic ones are filtered by the y
                    // check.
                    MotionEvent.ACTION_UP -> lastUp = e.eventTime
                }
                return false //allow other listeners to process this event
            }
        })
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Other request codes, or no waiting callback, get the default handling.
        if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        var results: Array<Uri>? = null

        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            if (data == null) {
                // If there is not data, then we may have taken a photo
                val cameraPhotoPath = mCameraPhotoPath
                if (cameraPhotoPath != null) {
                    results = Array(1) { Uri.parse(cameraPhotoPath) }
                }
            } else {
                val dataString = data.dataString
                if (dataString != null) {
                    results = Array(1) { Uri.parse(dataString) }
                }
            }
        }

        // results stays null when the result is not OK or carries no data or photo path.
        mFilePathCallback!!.onReceiveValue(results)
        mFilePathCallback = null
        return
    }


    override fun onPause() {
        super.onPause()
        if (mShouldPause) {
            mainWebView!!.onPause()
        }
        mShouldPause = false
    }

    override fun onStop() {
        super.onStop()
        if (mShouldPause) {
            mainWebView!!.onPause()
        }
        mShouldPause = false
    }

    override fun onBackPressed() {
        // Back walks the WebView history first and only leaves through displayIntrest when there
        // is none.
        if (mainWebView!!.canGoBack()) {
            mainWebView!!.goBack()
        } else {

            displayIntrest()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DbHelper.closeDatabase()
        if (adView != null) {
            adView.destroy()

        }
    }

    fun displayIntrest() {
        // The gms interstitial is preferred; when neither has loaded, both are requested again and
        // the activity ends at once, otherwise the ad listeners finish it on dismissal.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show()
        } else {
            interstitialAd.loadAd()
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            finish()
        }
    }

    /**
     * Each override only calls the superclass; having a client set keeps navigations inside this
     * WebView instead of handing them to another app.
     */
    private inner class MyCustomWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }
}
