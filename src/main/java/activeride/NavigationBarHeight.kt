/*
 * Returns the bottom navigation-bar inset in pixels for the current screen density; the public
 * composable only delegates to the private one.
 */
package activeride

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

@Composable
fun getNavigationBarHeight(): Int {
   return computeNavigationBarHeight()
}

@Composable
private fun computeNavigationBarHeight(): Int {
    val density = LocalDensity.current
    return WindowInsets.navigationBars.getBottom(density)
}
