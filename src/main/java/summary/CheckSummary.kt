package summary

/** Checked files of a list: first = total size as text, second = count as text. */
typealias CheckSummary = Pair<String, String>
