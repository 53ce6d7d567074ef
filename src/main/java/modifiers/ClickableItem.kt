package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A tappable list item: the tap runs [onClick] and its ripple is drawn within the item's bounds. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
