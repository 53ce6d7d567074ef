/*
 * Draws one summary row as a card, with the title text on the left and an image on the right, over
 * the secondary background in the card shape.
 */
package cancel.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

@Composable
fun SummaryItem(modifier: Modifier, imageId: Int, title: String) {
    Row(
        modifier = modifier.background(
            shape = DesignSystem.corners.card.shape,
            color = DesignSystem.colors.background.secondary
        ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both children carry weights, so they split the full row width 70 to 30. For example,
        // 300dp gives 210dp to the text and 90dp to the image, and with no width left over,
        // SpaceEvenly has nothing to spread.
        Text(
            text = title,
            modifier = Modifier
                .padding(
                    top = DesignSystem.shapes.spacing.spacing,
                    bottom = DesignSystem.shapes.spacing.spacing,
                    start = DesignSystem.shapes.spacing.padding
                )
                .weight(0.7f),
            style = DesignSystem.typography.body
        )

        // Padding follows the weight, so it is taken from inside the image's 30 percent share.
        Image(
            modifier = Modifier
                .weight(0.3f)
                .padding(DesignSystem.shapes.spacing.innerPadding),
            painter = painterResource(imageId),
            contentDescription = null
        )
    }
}
