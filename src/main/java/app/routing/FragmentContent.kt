package app.routing

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import k1.o_2

/**
 * Draws composable content for the given fragment; the caller supplies the enabled flag.
 */
interface FragmentContent {
    @Composable
    fun Content(value: o_2, fragment: Fragment, enabled: Boolean)
}
