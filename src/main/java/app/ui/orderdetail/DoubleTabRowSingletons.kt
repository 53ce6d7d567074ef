/*
 * Holds one shared composable lambda that draws nothing, reusable as empty content.
 */
package app.ui.orderdetail

import androidx.compose.runtime.Composable

internal object DoubleTabRowSingletons {
val emptyContent: @Composable () -> Unit = {}
}
