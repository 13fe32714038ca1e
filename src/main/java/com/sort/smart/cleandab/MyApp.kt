package com.sort.smart.cleandab

import android.app.Application
import app.locale.AppLocale
import org.opencv.android.OpenCVLoader
import app.utils.AppHolder
import com.blankj.utilcode.util.Utils

class MyApp : Application() {
    companion object {
        lateinit var instance: MyApp
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the init calls below, so anything they trigger can already read instance.
        instance = this
        // utilcodex reads the application from here; later steps use its helpers.
        Utils.init(this)
        OpenCVLoader.initDebug()
        AppLocale.init(this)
        AppHolder.init(this)
    }

}
