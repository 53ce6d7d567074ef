/*
 * Applies the given modifier block only when the condition is true.
 */
package app.resources2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Modifier.conditional(
    condition: Boolean,
    then: @Composable Modifier.() -> Modifier
): Modifier {
    return if (condition) this.then() else this
}
