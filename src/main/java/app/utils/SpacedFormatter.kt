package app.utils

import com.elvishew.xlog.formatter.border.DefaultBorderFormatter
import com.elvishew.xlog.internal.SystemCompat

// Prefixes non-empty output with a space and the separator.
internal class SpacedFormatter : DefaultBorderFormatter() {
    override fun format(items: Array<out String?>?): String {
        val result = super.format(items)
        // An empty result is returned as is, with no leading space or separator.
        return if (result.isNotEmpty()) " ${SystemCompat.lineSeparator}$result" else result
    }
}
