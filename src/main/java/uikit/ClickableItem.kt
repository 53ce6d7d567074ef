package uikit

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A tappable card: the tap runs [onClick] with the ripple drawn. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
