/*
 * Holds one shared lazy-list item body that only draws a SectionDivider.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.topbar.SectionDivider

object LorroDorBuySheetSingletons {
    val content: @Composable LazyItemScope.() -> Unit = {
        SectionDivider()
    }
}
