/*
 * Hosts three screens, home, web and his, and sends each button through one interstitial ad. A
 * button stores a status code and calls displayIntrest, and an AdClosedListener acts on that code
 * when the ad closes, or at once when no ad is loaded. Loads from the address bar and from Load
 * reset progressStatus and start a worker thread, while the WebView client posts its callbacks to
 * the shared main-looper handler. Refresh and gethistoryList rebuild the adapters of the two
 * lists.
 */
package com.ElteTra.mhtviewer

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ElteTra.mhtviewer.adpater.HistoryAdpater
import com.ElteTra.mhtviewer.adpater.MhtFileAdpater
import com.ElteTra.mhtviewer.db.DbHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.lorsatix.urlshortner.model.FileModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : AppCompatActivity() {

    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Action for the next ad close: a1 home, a2 web, a3 history, a4 save. It stays empty until a
     * button is pressed.
     */
    var status = ""
    lateinit var homelayout: LinearLayout
    lateinit var weblayout: LinearLayout
    lateinit var hislayout: LinearLayout
    lateinit var home: ImageView
    lateinit var web: ImageView
    lateinit var his: ImageView
    lateinit var mainWebView: WebView
    lateinit var progress_bar: ProgressBar
    lateinit var web_address_edit_text: EditText
    lateinit var mht_list: RecyclerView
    lateinit var history_list: RecyclerView
    var progressStatus = 0
    var count = 0
    /**
     * Bound to the main looper, so whatever is posted here runs on the UI thread after the current
     * callback returns.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homelayout = findViewById(R.id.homelayout)
        weblayout = findViewById(R.id.weblayout)
        hislayout = findViewById(R.id.hislayout)
        home = findViewById(R.id.home)
        web = findViewById(R.id.web)
        his = findViewById(R.id.his)
        mainWebView = findViewById(R.id.mainWebView)
        progress_bar = findViewById(R.id.progress_bar)
        web_address_edit_text = findViewById(R.id.web_address_edit_text)
        mht_list = findViewById(R.id.mht_list)
        history_list = findViewById(R.id.history_list)
        mht_list.layoutManager = LinearLayoutManager(this)
        history_list.layoutManager = LinearLayoutManager(this)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.interstil))
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Ad callbacks come on the main thread, which is still inside onCreate, so none can arrive
        // before this listener is set.
        mInterstitialAd.adListener = AdClosedListener(this)

        // Any click listener makes these layouts clickable, so taps on them are consumed rather
        // than reaching views behind them.
        homelayout.setOnClickListener(NoOpClickListener())
        hislayout.setOnClickListener(NoOpClickListener())
        // status is written first because, with no ad loaded, displayIntrest acts on it within the
        // same call.
        home.setOnClickListener { status = "a1"; displayIntrest() }
        web.setOnClickListener { status = "a2"; displayIntrest() }
        his.setOnClickListener { status = "a3"; displayIntrest() }
        findViewById<View>(R.id.save).setOnClickListener { status = "a4"; displayIntrest() }
        findViewById<View>(R.id.google).setOnClickListener(ProgressResetClickListener(this))
        findViewById<View>(R.id.go).setOnClickListener {
            // An address loads as it is, other words as a Google search; an empty field loads nothing.
            val text = web_address_edit_text.text.toString().trim()
            if (text.isNotEmpty()) {
                // Uri.encode turns spaces into %20, so the input mht viewer searches for
                // mht%20viewer.
                mainWebView.loadUrl(
                    if (Patterns.WEB_URL.matcher(text).matches()) URLUtil.guessUrl(text)
                    else "https://www.google.com/search?q=" + Uri.encode(text)
                )
                progress_bar.visibility = View.VISIBLE
                progressStatus = 0
                // progressStatus is reset first so the new thread counts from 0, not from an
                // earlier load.
                Thread(SearchRunnable(this)).start()
            }
        }

        mainWebView.settings.javaScriptEnabled = true
        // Set before the first loadUrl so that the callbacks of the start-up page reach this
        // client.
        mainWebView.webViewClient = MyCustomWebViewClient(this)
        mainWebView.setOnTouchListener(DoubleTapTouchListener())
        mainWebView.loadUrl("https://www.google.com/")
        Thread(CreateMhtRunnable(this)).start()

        Refresh()
    }

    /**
     * Shows the loaded interstitial, whose AdClosedListener then acts on status; with none loaded
     * it acts at once: a4 saves the page and shows the result through DisplayIntrestThread.
     */
    fun displayIntrest() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else if (status == "a4") {
            val saved = AdClosedListener(this).saveWebArchive()
            DisplayIntrestThread(this, saved.first, saved.second).start()
        } else {
            AdClosedListener(this).onAdClosed()
        }
    }

    /** Lists the saved archives of "Web to MHT"; a missing folder lists nothing. */
    fun Refresh() {
        val list = ArrayList<FileModel>()
        val folder = File(Environment.getExternalStorageDirectory().toString() + "/Web to MHT")
        // listFiles gives null for a missing folder or a plain file, and no fixed order otherwise,
        // so the list order follows the file system.
        for (file in folder.listFiles() ?: arrayOf()) {
            list.add(
                FileModel(
                    file.name,
                    SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(file.lastModified())),
                    file.absolutePath,
                    Formatter.formatFileSize(this, file.length())
                )
            )
        }
        // A new adapter is made on every call, so callers must read mht_list.adapter again
        // afterwards.
        mht_list.adapter = MhtFileAdpater(list, this)
    }

    fun gethistoryList() {
        history_list.adapter = HistoryAdpater(DbHelper.getAllData(), this)
    }

    fun Load(link: String) {
        // Sets a2 and runs onAdClosed at once, skipping the interstitial, so the browser screen
        // shows without waiting on an ad.
        status = "a2"
        AdClosedListener(this).onAdClosed()
        mainWebView.loadUrl(link)
        progress_bar.visibility = View.VISIBLE
        progressStatus = 0
        Thread(LoadRunnable(this)).start()
    }

    class MyCustomWebViewClient(var mainActivity: MainActivity?) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // url is not passed on, only this client. Returning false lets the WebView load the
            // address itself.
            mainActivity?.handler?.post(ShouldOverrideUrlLoadingRunnable(this))
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            mainActivity?.handler?.post(OnPageFinishedRunnable(this))
        }
    }
}
