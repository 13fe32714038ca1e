/*
 * Callback contract for item check events and TreeNode click events.
 */
package com.sort.smart.cleandab.i

import tree.TreeNode

interface OnItemCheckedListener {
    fun onItemCheck()
    fun onItemClick(node: TreeNode)
}
