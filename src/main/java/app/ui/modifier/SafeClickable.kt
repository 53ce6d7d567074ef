package app.ui.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import modifier2.defaultClickable

/**
 * A clickable whose taps are debounced, so a double tap does not run onClick twice.
 */
@Composable
fun Modifier.safeClickable(
    enabled: Boolean = true,
    debounceTime: Long = 500L,
    onClick: () -> Unit
): Modifier = defaultClickable(enabled = enabled, duration = debounceTime, onClick = onClick)
