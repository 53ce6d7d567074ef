/*
 * Named design-system gradient with a caption and ready-to-draw Compose brush.
 */
package app.design.colors

import androidx.compose.ui.graphics.Brush

data class GradientToken(val name:String, val caption:String, val brush: Brush)
