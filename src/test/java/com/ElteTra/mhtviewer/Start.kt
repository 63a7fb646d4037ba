/*
 * Each launch resolves an intent's activity through the package manager, sets it up with that
 * intent, idles the main looper, and draws the root view into a PNG. start runs the launcher
 * intent first, then the view intent if one is asked for.
 */
package com.ElteTra.mhtviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in Robolectric, its host here (README): not a test, so `mvn test` leaves it out.
 * MyApp and the launcher activity come from the manifest; the screen is saved as target/screen.png.
 * With -Dmht=<file> the file is then opened through ACTION_VIEW, as a file manager would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private fun launch(intent: Intent, png: String): Activity {
        // !! fails the run when no activity in the manifest handles the intent.
        val name = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // Idled so that work posted during start-up is drawn too.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView.rootView
        // GraphicsMode NATIVE is what makes drawing produce real pixels; the bitmap takes the
        // laid-out window's size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG ignores the quality argument, and the path is relative to the working directory.
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.simpleName} in ${activity.application.javaClass.simpleName}; screen saved as $png")
        return activity
    }

    @Test
    fun start() {
        launch(RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.ElteTra.mhtviewer")!!, "target/screen.png")
        val mht = System.getProperty("mht") ?: return
        val viewer = launch(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(mht).absoluteFile), "multipart/related"),
            "target/viewer.png"
        ) as MhtFileViewerActivity
        println("Viewer loads ${shadowOf(viewer.mainWebView).lastLoadedUrl}")
    }
}
