/*
 * Renders one clickable receipt card: a title at the start and an arrow image pushed to the end of
 * a fixed-height row.
 */
package feature.orderhistory.pricepage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.R
import modifier2.testId
import app.config.DesignSystem
import typography.payTypeStyle

/**
 * Fixed-height tappable card with a title and a trailing arrow. postTitle is never shown; it only
 * feeds testId, so callers use it to tell cards apart in tests.
 */
@Composable
fun ReceiptOrderCard(
    title: String,
    onClick: () -> Unit,
    postTitle: String? = ""
) {
    // The height is fixed at 76dp, so the card does not grow with its title. Both the default ""
    // and an explicit null give an empty testId, so such cards share the same tag.
    Card(
        onClick = onClick,
        modifier = Modifier
            .height(76.dp)
            .testId(postTitle.orEmpty()),
        shape = DesignSystem.shapes.card.rounded,
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.background.card)
    ) {
        // The row fills the card's fixed height, so CenterVertically centers the title and the
        // arrow within those 76dp less the vertical padding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = DesignSystem.spacing.content.horizontalPadding,
                    vertical = DesignSystem.spacing.content.verticalPadding
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The text color comes from a color resource passed to payTypeStyle, not from
                // DesignSystem colors like the card background.
                Text(
                    text = title,
                    textAlign = TextAlign.Start,
                    style = payTypeStyle(colorResource(R.color.primaryText))
                )
            }

            // The weighted spacer takes all remaining width. Without it the arrow would sit right
            // after the title instead of at the end.
            Spacer(modifier = Modifier.weight(1f))

            // иконка со стрелочкой
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // A null contentDescription leaves the arrow out of accessibility descriptions.
                // The click is handled by the whole Card.
                Image(
                    painter = painterResource(id = R.drawable.arrow),
                    contentDescription = null
                )
            }
        }
    }
}
