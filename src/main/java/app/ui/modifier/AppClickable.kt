package app.ui.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import modifier2.defaultClickable
import modifier2.invisibleClickable

/**
 * A debounced clickable, with the ripple or, with showRipple false, without any indication.
 */
@Composable
fun Modifier.appClickable(
    enabled: Boolean = true,
    showRipple: Boolean = true,
    interval: Long = 500L,
    onClick: () -> Unit
): Modifier = if (showRipple) {
    defaultClickable(enabled = enabled, duration = interval, onClick = onClick)
} else {
    invisibleClickable(enabled = enabled, onClick = onClick)
}
