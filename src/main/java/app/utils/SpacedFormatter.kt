package app.utils

import formatter.ArrayFormatter
import text.Separators

// Prefixes non-empty output with a space and the separator.
internal class SpacedFormatter : ArrayFormatter() {
    override fun format(items: Array<out String?>?): String {
        val result = super.format(items)
        // An empty result is returned as is, with no leading space or separator.
        return if (result.isNotEmpty()) " ${Separators.lineSeparator}$result" else result
    }
}
