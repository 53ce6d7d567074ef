package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A tappable list item: the tap runs [onClick] (unless not [enabled]) and its ripple is drawn within the item's bounds. */
fun Modifier.clickableItem(onClick: () -> Unit, enabled: Boolean = true): Modifier = clickable(enabled = enabled, onClick = onClick)
