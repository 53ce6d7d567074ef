/*
 * Tells whether a lazy list's last item is fully shown inside the viewport.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListState

fun LazyListState.isLastItemVisible(): Boolean {
    // If nothing is laid out, as with an empty list, the result is false.
    val lastItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    return lastItem.index == layoutInfo.totalItemsCount - 1 &&
            lastItem.offset + lastItem.size <= layoutInfo.viewportEndOffset
}
