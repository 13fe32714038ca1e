/*
 * Receives the row whose button was pressed. The argument is nullable.
 */
package com.sort.smart.cleandab.callback

import com.sort.smart.cleandab.bean.IssuesItemBean

interface IssueItemCallback {
    fun onClick(issueItemBean: IssuesItemBean?)
}
