package modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import modifier2.ShadowType
import modifier2.shadow

/**
 * The shadow a sheet casts over the screen beneath it: the card shadow of the design system.
 */
fun Modifier.sheetShadow(shape: Shape): Modifier = shadow(shape, ShadowType.Card)
