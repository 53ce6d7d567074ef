/*
 * Holds a composable lambda for lazy list items that adds only a small vertical spacer, which
 * works as a gap between items.
 */
package app.parking

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

internal object DradaBexTransportLambdas {
    val transportPageLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(DesignSystem.shapes.spacing.small))
    }
}
