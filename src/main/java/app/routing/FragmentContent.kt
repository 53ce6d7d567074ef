/*
 * Defines how a composable draws a given Fragment's content with a modifier and an enabled flag.
 */
package app.routing

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.compose.ui.Modifier

interface FragmentContent {
    @Composable
    fun Content(value: Modifier, fragment: Fragment, enabled: Boolean)
}
