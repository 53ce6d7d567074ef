package modifier2

import androidx.compose.foundation.clickable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.launch

/**
 * A click that ClickDebouncer lets through once per debounceTime: taps that come while an earlier
 * one still holds it are dropped.
 */
fun Modifier.debouncedClickable(debounceTime: Long = 1000L, onClick: () -> Unit): Modifier = composed {
    val scope = rememberCoroutineScope()
    clickable { scope.launch { ClickDebouncer.debounceClick(debounceTime, onClick) } }
}
