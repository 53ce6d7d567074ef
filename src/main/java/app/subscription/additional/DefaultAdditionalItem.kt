/*
 * Draws one tappable row for the subscription additional section: a text label followed by a
 * tinted icon, with colors and text style read from DesignSystem. The caller supplies the label
 * and the click callback, and the card views in this package stack these rows.
 */
package app.subscription.additional

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.ui.compose.invisibleClickable
import modifier2.testId

@Composable
fun DefaultAdditionalItem(
    text: String,
    onClicked: () -> Unit,
) {
    // Because invisibleClickable comes after padding in the modifier chain, it applies to the area
    // inside the 16dp inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .invisibleClickable(onClick = onClicked),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.testId("MtsSubscriptionAdditionalItemText"),
            text = text,
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.currentTypography.textStyle
        )
        // With Arrangement.Start and no weight, the icon sits right after the text, not at the
        // row's far end; a null contentDescription leaves it unlabelled for accessibility.
        Image(
            modifier = Modifier.testId("MtsSubscriptionAdditionalItemImage"),
            painter = painterResource(DrawableIds.additionalItemIcon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
    }
}
