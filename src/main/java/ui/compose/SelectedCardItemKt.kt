/*
 * Renders one card as a horizontal row: a leading drawable, the card text in the legacy body
 * style, and a small round marker after the text when the card is checked. The caller's modifier
 * goes on the Row only. The icon and text take no size limits of their own.
 */
package ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorIds
import app.typography.LegacyTypography

@Composable
fun SelectedCardItem(
    modifier: Modifier = Modifier,
    cardText: String,
    @DrawableRes iconRes: Int,
    checked: Boolean?
) {
    // Children are placed left to right and centred vertically, so the icon, text and marker share
    // one vertical centre line.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription treats the icon as decorative.
        Image(painter = painterResource(iconRes), contentDescription = null)
        Text(
            modifier = Modifier.padding(start = 9.dp),
            text = cardText,
            style = LegacyTypography.body,
        )
        // checked is nullable; null and false both hide the marker, because only an explicit true
        // passes this comparison.
        if (checked == true) {
            // Round marker shown next to the selected card
            Spacer(
                modifier = Modifier
                    .padding(start = 7.dp, top = 2.dp)
                    .size(10.dp)
                    .background(colorResource(ColorIds.checkedIndicator), RoundedCornerShape(100)),
            )
        }
    }
}
