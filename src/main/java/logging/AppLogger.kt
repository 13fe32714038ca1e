/*
 * Routes debug and error messages to XLog as text, so a null message logs as "null"; logAndToast
 * also shows the same text briefly on screen.
 */
package logging

import com.blankj.utilcode.util.ToastUtils
import com.elvishew.xlog.XLog

/**
 * The app's debug logger over XLog (configured in AppHolder.initLogConfig).
 */
object AppLogger {
    @JvmStatic fun log(msg: Any?) = XLog.d(msg.toString())
    @JvmStatic fun d(msg: Any?) = XLog.d(msg.toString())
    @JvmStatic fun e(msg: Any?) = XLog.e(msg.toString())
    @JvmStatic fun error(msg: Any?) = XLog.e(msg.toString())

    @JvmStatic fun logAndToast(msg: Any?) {
        XLog.d(msg.toString())
        ToastUtils.showShort(msg.toString())
    }
}

fun String.log() = AppLogger.log(this)
