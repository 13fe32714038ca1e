/*
 * Answers how a timestamp relates to the current time, reading the clock afresh on each call and
 * using the default time zone for the calendar checks.
 */
package app.utils

import java.util.Calendar
import java.util.Date

object TimeUtils2 {

    private val halfMinuteMs = 30_000L
    /**
     * These spans count fixed days, so a month is 30 days, a year is 360 and three years is 1095,
     * e.g. 180 days is 15_552_000_000 ms.
     */
    val sixMonthsMs = 180 * 24 * 60 * 60 * 1000L
    val oneYearMs = 360 * 24 * 60 * 60 * 1000L
    val threeYearsMs = 1095 * 24 * 60 * 60 * 1000L

    fun isWithin(date: Date, millis: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val now = System.currentTimeMillis()
        val timestamp = date.time
        // A future date gives a negative difference and so returns true, e.g. a date 10 s ago with
        // millis 30_000 gives 10_000 < 30_000, which is true.
        return (now - timestamp) < millis
    }

    fun isSameMonth(millis: Long): Boolean {
        val target = Calendar.getInstance().apply {
            timeInMillis = millis
        }
        val now = Calendar.getInstance()
        // The year is compared too, so the same month in another year gives false.
        return target.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                target.get(Calendar.MONTH) == now.get(Calendar.MONTH)
    }

    fun isSameYear(millis: Long): Boolean {
        val target = Calendar.getInstance().apply {
            timeInMillis = millis
        }
        val now = Calendar.getInstance()
        return target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
    }

    fun isOlderThanThreeYears(millis: Long): Boolean {
        val target = Calendar.getInstance().apply {
            timeInMillis = millis
        }
        val now = Calendar.getInstance()
        // Steps back three calendar years, so leap days count, unlike the fixed threeYearsMs.
        now.add(Calendar.YEAR, -3)
        return target.before(now)
    }
}
