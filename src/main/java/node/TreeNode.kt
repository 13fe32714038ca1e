package node

/** The same node type under the name ScreenshotActivity imports. */
typealias TreeNode = tree.TreeNode
