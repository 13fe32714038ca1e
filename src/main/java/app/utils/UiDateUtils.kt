/*
 * Holds shared date formatters, dp-to-pixel conversion and view visibility helpers as top-level
 * functions and extensions, then repeats them as @JvmStatic members of UiDateUtils for
 * static-style calls. Each formatter is one instance built with the default locale and time zone,
 * so every caller shares the same object.
 */
package app.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import java.text.SimpleDateFormat

/**
 * Formats as date plus hours and minutes, e.g. millis for 9:05 on some day print as that day
 * followed by "09:05".
 */
private val fmtMinute = SimpleDateFormat("yyyy-MM-dd HH:mm")
private val fmtSecond = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
private val fmtDay = SimpleDateFormat("yyyy-MM-dd")
private val fmtMonth = SimpleDateFormat("yyyy-MM")
private val fmtYear = SimpleDateFormat("yyyy")
private val fmtHourMinute = SimpleDateFormat("HH:mm")
private val fmtMinuteSecond = SimpleDateFormat("mm:ss")
private val fmtTime = SimpleDateFormat("HH:mm:ss")
private val fmtMinSecAlt = SimpleDateFormat("mm:ss")


val dayFormat: SimpleDateFormat get() = fmtDay
val monthFormat: SimpleDateFormat get() = fmtMonth
val yearFormat: SimpleDateFormat get() = fmtYear

/**
 * Converts with the system display metrics rather than any particular context, and toInt
 * truncates, e.g. 3 dp at density 2.625 gives 7.875 and then 7.
 */
fun Int.dpToPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()

fun View.hide() {
    // GONE also removes the view from layout, so the surrounding views move into its space.
    this.visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    // False gives GONE, not INVISIBLE, so a hidden view frees its space in the layout.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}


fun Long.formatDateTime(): String {
    // DateFormat.format accepts a Number and reads it as epoch milliseconds, giving "yyyy-MM-dd
    // HH:mm:ss".
    return fmtSecond.format(this)
}

/**
 * Uses fmtMinute, so the result holds the full date plus hours and minutes rather than the time
 * alone.
 */
fun formatHourMinute(ms: Long): String = fmtMinute.format(ms)

fun Long.formatDay(): String = fmtDay.format(this)

/**
 * The helpers above in the form their callers use: `UiDateUtils.setVisible(view, b)`,
 * `UiDateUtils.formatDay(ms)`, `UiDateUtils.dateFormatMonth` ...
 */
object UiDateUtils {
    @JvmStatic val dayFormat: SimpleDateFormat get() = fmtDay
    @JvmStatic val monthFormat: SimpleDateFormat get() = fmtMonth
    @JvmStatic val yearFormat: SimpleDateFormat get() = fmtYear
    // The dateFormat-prefixed names return the same instances as dayFormat, monthFormat and
    // yearFormat.
    @JvmStatic val dateFormatDay: SimpleDateFormat get() = fmtDay
    @JvmStatic val dateFormatMonth: SimpleDateFormat get() = fmtMonth
    @JvmStatic val dateFormatYear: SimpleDateFormat get() = fmtYear

    @JvmStatic fun dpToPx(dp: Int): Int = dp.dpToPx()
    @JvmStatic fun hide(view: View) = view.hide()
    @JvmStatic fun show(view: View) = view.show()
    @JvmStatic fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
    @JvmStatic fun formatDateTime(ms: Long): String = ms.formatDateTime()
    @JvmStatic fun formatHourMinute(ms: Long): String = fmtMinute.format(ms)
    @JvmStatic fun formatDay(ms: Long): String = ms.formatDay()
}
