package modifiers

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/** The bottom bar's frame over the map: a shadow above it and its top corners rounded. */
fun Modifier.bottomBarDecoration(): Modifier {
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    return shadow(8.dp, shape).clip(shape)
}
