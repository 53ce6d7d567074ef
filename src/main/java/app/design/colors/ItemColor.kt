/*
 * Renders one colour token as a catalogue row: its name above a bordered strip that holds a round
 * swatch, the caption and the token's colours as hex codes. The swatch is filled solid for one
 * colour and with a linear gradient for several. All sizes, spacing, colours and text styles come
 * from DesignSystem.
 */
package app.design.colors

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem

/**
 * The solid-swatch branch reads the first colour, so colors must hold at least one entry.
 */
@Composable
fun drawItemColor(
    modifier: Modifier = Modifier,
    token: ColorToken
){
    // Comma-separated "#AARRGGBB" codes of every colour in the token
    var allHexColors = token.colors.joinToString { "#" + "%08X".format(it.toArgb()) }
    // One stroke width, applied as 1 dp, is shared by the strip border and the swatch outline.
    val strokeWeight = 1f
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start){
        Text(token.name, style=DesignSystem.typography.colorsLabel)
        // Top padding separates the strip from the label. SpaceBetween keeps the swatch and
        // caption at the start and pushes the hex list to the far end.
        Row(modifier = Modifier.fillMaxWidth().padding(top=DesignSystem.shapes.itemColor.padding).border(
            Dp(strokeWeight),DesignSystem.colors.outline.base,
            DesignSystem.elevations.cardSm.shape), horizontalArrangement = Arrangement.SpaceBetween,verticalAlignment = Alignment.CenterVertically){
            Row(modifier = Modifier.padding(DesignSystem.shapes.itemColor.padding), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                // A single colour is drawn solid, several as a gradient
                Box(modifier =Modifier.size(DesignSystem.shapes.itemColor.swatchSize).let {
                    // With two or more colours, Brush.linearGradient runs by default from the
                    // swatch's top-left corner to its bottom-right corner.
                    if (token.colors.size<=1){
                        // A 100 dp radius is clamped to half the side of the square swatch, so the
                        // fill and outline draw as a circle.
                        it.background(token.colors[0],
                            RoundedCornerShape(Dp(100f)))
                    }else
                        it.background(Brush.linearGradient(token.colors), RoundedCornerShape(Dp(100f)))
                }.border(Dp(strokeWeight),DesignSystem.colors.outline.base,shape= RoundedCornerShape(Dp(100f))))
                Spacer(Modifier.width(DesignSystem.shapes.itemColor.spacing))
                Text(token.caption, style=DesignSystem.typography.colorsBody)
            }
            // Each code is zero-padded to eight digits, so a low alpha keeps its leading zeros;
            // opaque red prints #FFFF0000.
            Text(allHexColors, modifier = Modifier.padding(DesignSystem.shapes.itemColor.padding), color=DesignSystem.colors.info.text,
                style =DesignSystem.typography.colorsBody)
        }
    }
}
