package tree

import com.chad.library.adapter.base.entity.node.BaseNode

/** The node type of the media trees: BRVAH's node. */
typealias TreeNode = BaseNode
