/*
 * Holds a key, logo and title that stay fixed, plus a changeable index, type and optional
 * callback.
 */
package com.sort.smart.cleandab.bean

import com.sort.smart.cleandab.callback.MyCallback

data class MainItemBean(
    val key: String,
    val logo: Int,
    val title: String,
    var index: Int = 0,
    var type: Int = 0,
    var callback: MyCallback? = null
)
