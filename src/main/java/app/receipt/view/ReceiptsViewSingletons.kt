/*
 * Holds one shared lambda for the gap between receipt list items.
 */
package app.receipt.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

internal  object ReceiptsViewSingletons {
    /**
     * The LazyItemScope receiver means it can only be passed where a lazy list item's content is
     * expected.
     */
    val content : @Composable  LazyItemScope.() -> Unit = {
        ItemContent()
    }

    @Composable
    private fun LazyItemScope.ItemContent() {
        Spacer(
            modifier = Modifier
                .height(DesignSystem.shapes.spacings.listItemGap)
        )
    }
}
