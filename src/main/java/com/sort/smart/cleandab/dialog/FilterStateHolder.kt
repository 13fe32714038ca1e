package com.sort.smart.cleandab.dialog

/** Flags the filter dialogs reset when they set up their views. */
object FilterStateHolder {
    var filterEnabled = false
    var changed = false
}
