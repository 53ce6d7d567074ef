package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import modifier2.debouncedClickable as debounced

/** modifier2's debounced click under the parameter name these screens pass: no ripple without [withIndication]. */
fun Modifier.debouncedClickable(withIndication: Boolean = true, onClick: () -> Unit): Modifier =
    debounced(showIndication = withIndication, onClick = onClick)

/** A plain click that draws no ripple. */
fun Modifier.noIndicationClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
