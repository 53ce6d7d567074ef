/*
 * Holds a shared composable content slot that accepts padding values and draws nothing.
 */
package app.activeride

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal object ActiveRideScreenSingletons {
    val content: @Composable (PaddingValues) -> Unit = {
    }
}
