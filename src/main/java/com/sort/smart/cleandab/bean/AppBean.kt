/*
 * Holds one selectable row with a size, a type and optional child files.
 */
package com.sort.smart.cleandab.bean

class AppBean(val resId: Int, val title: String, var type: Int, var size: Long =0L, var checked: Boolean=false,  var childNodes: List<CachingDocumentFile>? = null)
