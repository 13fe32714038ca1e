package numeric

object NumberUtils {
    /** Rounds to the nearest whole number, halves up: 1080.5 -> 1081 (NaN -> 0). */
    fun round(value: Double): Long = Math.round(value)
}
