package app.utils

import android.app.Application
import android.content.Context
import app.logging.ThreadNameFormatter
import errors.ErrorHandler
import filter.LogFilter
import listener.LogListener
import logger.AdResponse2
import logger.AppLogger
import store.KeyValueStore
import writer.LogWriter

object AppHolder {
    /**
     * Reading this before init runs throws UninitializedPropertyAccessException.
     */
    lateinit var instance: Context

    fun init(app: Application) {
        instance = app.applicationContext
        // Runs after instance is set, so the logging setup can already read it.
        initLogConfig()
    }

    fun initLogConfig() {
        val config = AdResponse2.Builder()
            .setOrder(Int.MIN_VALUE)
            .setTag("clean_dab")
            .setSilent()
            .setMaxAttempts(1)
            .setCacheable()
            .setFormatter(SpacedFormatter())
            .setWriter(LogWriter())
            .setFilter(LogFilter())
            .setStore(KeyValueStore())
            .setThreadNameFormatter(ThreadNameFormatter())
            .setErrorHandler(ErrorHandler())
            .build()

        // Every later log call uses this config and listener.
        AppLogger.configure(config, LogListener())
    }
}
