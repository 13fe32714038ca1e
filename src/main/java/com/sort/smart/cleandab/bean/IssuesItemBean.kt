package com.sort.smart.cleandab.bean

import com.sort.smart.cleandab.callback.IssueItemCallback

/**
 * One row of the issues list: the button runs callback with the row.
 */
class IssuesItemBean(
    val key: Int,
    val title: String,
    val info: String,
    val btnText: String,
    val path: String,
    val callback: IssueItemCallback
)
