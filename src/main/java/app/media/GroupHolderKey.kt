package app.media

import android.os.Build

object GroupHolderKey {
    /** Android 11 (API 30) and later: storage access goes through the all-files permission. */
    fun isAndroid11OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
