package app.ui.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** A tappable item; without [showRipple] the tap draws no ripple. */
fun Modifier.clickableItem(showRipple: Boolean = true, onClick: () -> Unit): Modifier = composed {
    if (showRipple) clickable(onClick = onClick)
    else clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** A tap with the ripple drawn. */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
