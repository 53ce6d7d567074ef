/*
 * Functional interface so a lambda can be passed as composable content and rendered later.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable

fun interface ComposableCallback {
    @Composable
    fun onRender()
}
