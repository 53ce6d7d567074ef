/*
 * Functional interface for composable content that applies a modifier handed in by the caller.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun interface ScreenContentCallback {
    @Composable
    fun invokeContent(modifier: Modifier)
}
