/*
 * Builds the click inside composed, so that each use site remembers its own interaction source.
 */
package modifier2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** A tap that draws the ripple only [withIndication]. */
fun Modifier.clickWithOptions(withIndication: Boolean = true, onClick: () -> Unit): Modifier = composed {
    // With no indication, a remembered interaction source and a null indication turn the ripple
    // off while the click still works.
    if (withIndication) clickable(onClick = onClick)
    else clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
