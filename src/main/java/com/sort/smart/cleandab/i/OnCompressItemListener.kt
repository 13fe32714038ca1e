/*
 * Callback contract with one method receiving a boolean focus flag.
 */
package com.sort.smart.cleandab.i

interface OnCompressItemListener {
    fun setEditFocusListener(isFocus: Boolean)
}
