package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A card's shadow around [shape] (the ride's top bar pills). */
fun Modifier.cardShadow(shape: Shape): Modifier = shadow(4.dp, shape)
