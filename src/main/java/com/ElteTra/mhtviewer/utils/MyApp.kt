/*
 * Starts the ad SDK and creates the shared database helper when the application starts.
 */
package com.ElteTra.mhtviewer.utils

import android.app.Application

import com.ElteTra.mhtviewer.db.DbHelper
import com.facebook.ads.AudienceNetworkAds

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)

        DbHelper.initDatabaseInstance(this)
    }
}
