package modifier2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.launch

/**
 * A click that ClickDebouncer lets through once per debounceTime: taps that come while an earlier
 * one still holds it are dropped. Without showIndication the tap shows no ripple.
 */
fun Modifier.debouncedClickable(debounceTime: Long = 1000L, showIndication: Boolean = true, onClick: () -> Unit): Modifier = composed {
    val scope = rememberCoroutineScope()
    val onTap: () -> Unit = { scope.launch { ClickDebouncer.debounceClick(debounceTime, onClick) } }
    if (showIndication) clickable(onClick = onTap)
    else clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onTap)
}
