package accessibility.collection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import kotlin.math.abs

/**
 * Checks whether the node has collection info or is a selectable group.
 */
fun SemanticsNode.hasCollectionRole(): Boolean =
    config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
            config.getOrNull(SemanticsProperties.SelectableGroup) != null

/**
 * A collection with a negative (unknown) row or column count is treated as lazy.
 */
private val CollectionInfo.isLazyCollection: Boolean
    get() = rowCount < 0 || columnCount < 0

/**
 * Sets the semantics collection info to [info]. The collection info will be obtained either as
 * the [node]'s [CollectionInfo] semantics property, or will be constructed from the node's
 * selected-state children, if the node is a selectable group.
 */
fun setCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // An explicit CollectionInfo takes precedence over SelectableGroup. If the node has neither,
    // info is left untouched.
    when {
        node.config.getOrNull(SemanticsProperties.CollectionInfo) != null -> {
            val collectionInfo = node.config[SemanticsProperties.CollectionInfo].toCollectionInfo()

            info.setCollectionInfo(collectionInfo)
        }

        node.config.getOrNull(SemanticsProperties.SelectableGroup) != null -> {
            val tabs: MutableList<SemanticsNode> = mutableListOf()
            // A child counts as a tab when it carries the Selected property at all, whether its
            // value is true or false.
            node.children.forEach { child ->
                if (child.config.contains(SemanticsProperties.Selected)) {
                    tabs.add(child)
                }
            }

            // A selectable group with no such children gets no collection info.
            if (tabs.isNotEmpty()) {
                val isRow = isHorizontallyArranged(tabs)

                // The tabs form a single row or a single column. For example, three tabs side by
                // side give 1 row × 3 columns.
                info.setCollectionInfo(
                    CollectionInfoCompat.obtain(
                        /* rowCount = */ if (isRow) 1 else tabs.size,
                        /* columnCount = */ if (isRow) tabs.size else 1,
                        /* hierarchical = */ false,
                        /* selectionMode = */ CollectionInfoCompat.SELECTION_MODE_NONE
                    )
                )
            }
        }
    }
}

/**
 * Sets the semantics collection item info to [info]. The collection item info will be obtained
 * from the [node]'s [CollectionItemInfo] semantics property, and will also be constructed from
 * the node's position among its selected-state siblings, if the parent is a selectable group.
 */
fun setCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // Explicit item info is set first. The selectable-group branch below can then overwrite it.
    if (node.config.getOrNull(SemanticsProperties.CollectionItemInfo) != null) {
        val itemInfo = node.config[SemanticsProperties.CollectionItemInfo]

        info.setCollectionItemInfo(itemInfo.toCollectionItemInfo(node))
    }

    // A node with no parent, such as the root, has no siblings to be positioned among.
    val parent = node.parent ?: return

    if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
        // Items of a lazy collection get no item info built from the selectable group.
        if (parent.config.getOrNull(SemanticsProperties.CollectionInfo)
                ?.isLazyCollection == true
        ) {
            return
        }

        if (node.config.contains(SemanticsProperties.Selected)) {
            // The index counts selectable siblings with a lower placeOrder. It follows placement
            // order, not the order of children.
            var tabIndex = 0
            val tabs: MutableList<SemanticsNode> = mutableListOf()
            parent.children.forEach { child ->
                if (child.config.contains(SemanticsProperties.Selected)) {
                    tabs.add(child)
                    if (child.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                        tabIndex += 1
                    }
                }
            }

            if (tabs.isNotEmpty()) {
                val isRow = isHorizontallyArranged(tabs)

                CollectionItemInfoCompat.obtain(
                    /* rowIndex = */ if (isRow) 0 else tabIndex,
                    /* rowSpan = */ 1,
                    /* columnIndex = */ if (isRow) tabIndex else 0,
                    /* columnSpan = */ 1,
                    /* heading = */ false,
                    /* selected = */ node.config.getOrElse(SemanticsProperties.Selected) { false }
                )?.let(info::setCollectionItemInfo)
            }
        }
    }
}

/**
 * Checks if the items are arranged in a row (not in a column) by comparing the summed
 * horizontal and vertical distances between the centers of neighbouring items.
 */
private fun isHorizontallyArranged(items: List<SemanticsNode>): Boolean {
    // Zero or one item is treated as a row.
    if (items.size < 2) return true

    // Yields one offset per neighbouring pair, so n items give n − 1 distances. The last item has
    // no successor and is marked Unspecified so it is filtered out.
    val distances = items.map { Offset.Zero }.mapIndexed { i, _ ->
        if (i == items.lastIndex) return@mapIndexed Offset.Unspecified
        val last = items[i]
        val next = items[i + 1]
        Offset(
            /* x = */ abs(last.boundsInRoot.center.x - next.boundsInRoot.center.x),
            /* y = */ abs(last.boundsInRoot.center.y - next.boundsInRoot.center.y)
        )
    }.filterNot { it.isUnspecified }

    // This is a sum, not a mean. Dividing would not change the comparison below. For example,
    // centers (0,0), (100,5), (200,10) give a sum of (200,10), which is a row.
    val meanDistance = if (distances.size == 1) {
        distances[0]
    } else {
        distances.reduce { acc, offset -> acc + offset }
    }

    // The comparison is strict, so equal totals classify the items as a column.
    return meanDistance.run { y < x }
}

/**
 * Negative, lazy counts are passed through unchanged. hierarchical is always false and
 * selectionMode is always NONE.
 */
private fun CollectionInfo.toCollectionInfo(): CollectionInfoCompat =
    CollectionInfoCompat.obtain(
        rowCount, columnCount, false, CollectionInfoCompat.SELECTION_MODE_NONE
    )

/**
 * heading is always false. selected defaults to false when the Selected property is absent.
 */
private fun CollectionItemInfo.toCollectionItemInfo(
    itemNode: SemanticsNode
): CollectionItemInfoCompat =
    CollectionItemInfoCompat.obtain(
        rowIndex,
        rowSpan,
        columnIndex,
        columnSpan,
        /* heading = */ false,
        /* selected = */ itemNode.config.getOrElse(SemanticsProperties.Selected) { false }
    )
