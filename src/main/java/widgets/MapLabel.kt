/*
 * Draws text centred in a 40 dp high pill with 12 dp rounded corners, a shadow and the label
 * background colour.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.R
import modifier2.shadow
import ui.compose.labelTextStyle

/**
 * A text label drawn over the map, in the same pill as the map's other labels.
 */
@Composable
fun MapLabel(modifier: Modifier = Modifier, text: String) {
    val shape = RoundedCornerShape(12.dp)
    // The shadow and the background use the same shape, so the shadow follows the rounded outline.
    Box(
        modifier = modifier
            .height(40.dp)
            .shadow(shape)
            .background(colorResource(id = R.color.label_background), shape),
        contentAlignment = Alignment.Center,
    ) {
        // The box sets no width, so the pill is as wide as the text plus 14 dp on each side.
        Text(text = text, modifier = Modifier.padding(horizontal = 14.dp), style = labelTextStyle())
    }
}
