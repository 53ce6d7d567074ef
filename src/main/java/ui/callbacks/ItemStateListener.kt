/*
 * Declares a single composable hook that implementers use to draw overlay content.
 */
package ui.callbacks

import androidx.compose.runtime.Composable

public interface ItemStateListener {
    @Composable
    public  fun OverlayContainer()
}
