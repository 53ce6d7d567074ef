/*
 * Holds one shared composable lambda that shows the map loading placeholder inside animated
 * visibility.
 */
package app.ui.orderdetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object DetailOrderViewSingletons {
    internal val lambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        MapLoadingPlaceholder()
    }
}
