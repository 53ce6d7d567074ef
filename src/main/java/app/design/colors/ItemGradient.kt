/*
 * Renders one gradient token as a padded catalogue entry. A full-width preview bar is filled with
 * the token's brush, and below it come the caption in bold and the name in the info colour.
 * Dimensions, corner radius and text styles come from DesignSystem.
 */
package app.design.colors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.config.DesignSystem

@Composable
fun drawItemGradient(
    modifier: Modifier = Modifier,
    gradient: GradientToken
){
    Column(modifier = modifier.fillMaxWidth().padding(horizontal=DesignSystem.shapes.itemGradient.horizontalPadding,
        vertical=DesignSystem.shapes.itemGradient.verticalPadding), verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start){
        // Clipping before background keeps the brush inside the rounded corners. In the reverse
        // order, the gradient would paint a square-cornered bar.
        Box(modifier=Modifier.fillMaxWidth().height(DesignSystem.shapes.itemGradient.previewHeight).clip(RoundedCornerShape(DesignSystem.shapes.corners.radius)).background(gradient.brush))
        // The gap between the preview and the text reuses the vertical padding value.
        Spacer(modifier = Modifier.height(DesignSystem.shapes.itemGradient.verticalPadding))
        Text(gradient.caption, style=DesignSystem.typography.headerSmBold)
        Text(gradient.name, color=DesignSystem.colors.info.text, style=DesignSystem.typography.colorsBody)
    }
}
