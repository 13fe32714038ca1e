package app.constants2

/**
 * App-wide constants. CODE_n is the index of a main-screen feature and of its guide step
 * (NativeAdManager.createMainItem(n), PrefsInfo.guideArr[n]).
 */
object Constants {
    /** Privacy policy page (placeholder address: the real one is not in the tree). */
    const val HOME_URL = "https://policy.example/"

    const val CODE_1 = 1
    const val CODE_2 = 2
    const val CODE_3 = 3
    const val CODE_4 = 4
    const val CODE_5 = 5
    const val CODE_6 = 6
    const val CODE_7 = 7
    const val CODE_8 = 8
    const val CODE_9 = 9
    const val CODE_10 = 10
    const val CODE_11 = 11
    const val CODE_12 = 12
    const val CODE_13 = 13

    /** Photo compression's feature code. */
    const val TYPE_PHOTO_COMPRESS = CODE_6
}
