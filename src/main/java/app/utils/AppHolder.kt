/*
 * Keeps the application context in a process-wide object and sets up XLog logging once at startup.
 * init must run before instance or appContext is read, because instance is lateinit and reading it
 * earlier throws UninitializedPropertyAccessException.
 */
package app.utils

import android.app.Application
import android.content.Context
import app.logging.ThreadNameFormatter
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter
import com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter
import com.elvishew.xlog.formatter.message.xml.DefaultXmlFormatter
import com.elvishew.xlog.formatter.stacktrace.DefaultStackTraceFormatter
import com.elvishew.xlog.printer.AndroidPrinter

object AppHolder {
    lateinit var instance: Context

    @JvmStatic
    val appContext: Context
        get() = instance

    fun init(app: Application) {
        // Stores the application-wide context rather than the Application passed in, so later
        // holders of appContext keep no shorter-lived reference.
        instance = app.applicationContext
        initLogConfig()
    }

    fun initLogConfig() {
        // Int.MIN_VALUE as the level lets every log level through, enableStackTrace(1) adds one
        // caller frame to each entry, and SpacedFormatter starts each bordered block on a new
        // line.
        val config = LogConfiguration.Builder()
            .logLevel(Int.MIN_VALUE)
            .tag("clean_dab")
            .enableThreadInfo()
            .enableStackTrace(1)
            .enableBorder()
            .borderFormatter(SpacedFormatter())
            .jsonFormatter(DefaultJsonFormatter())
            .xmlFormatter(DefaultXmlFormatter())
            .stackTraceFormatter(DefaultStackTraceFormatter())
            .threadFormatter(ThreadNameFormatter())
            .throwableFormatter(DefaultThrowableFormatter())
            .build()

        // Every later log call uses this config and printer.
        XLog.init(config, AndroidPrinter())
    }
}
