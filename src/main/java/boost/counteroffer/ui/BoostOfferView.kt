/*
 * Draws a stateless boost offer card: a header row with a decorative icon and a title, a centred
 * description filled from days, price and date, and a full-width primary button that passes taps
 * to onClick. Price and date arrive as ready-made strings and are inserted as given.
 */
package boost.counteroffer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem

@Composable
fun BoostOfferView(
    days: Int,
    price: String,
    date: String,
    onClick: () -> Unit
) {
    // Background comes before padding, so the surface colour and medium container shape also cover
    // the padded area. Swapping the two would leave the padding outside the coloured card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.surface, DesignSystem.shapes.container.medium)
            .padding(DesignSystem.dimensions.spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Padding comes after width, so the small gap before the title sits inside the fixed
            // icon width. It shrinks the drawn icon rather than widening the row, and the null
            // description marks the icon as decorative.
            Image(
                modifier = Modifier
                    .width(DesignSystem.dimensions.icons.small)
                    .padding(end = DesignSystem.dimensions.spacing.small),
                painter = painterResource(DrawableIds.ic_subscription_offer),
                contentDescription = null
            )

            Text(
                text = stringResource(ResourceIds.boost_offer_title),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.headline
            )
        }

        // days, price and date are passed by position, so the description resource's placeholders
        // must accept them in this order; with days = 7, the first placeholder receives 7.
        Text(
            modifier = Modifier
                .padding(top = DesignSystem.dimensions.spacing.large),
            text = stringResource(ResourceIds.boost_offer_description, days, price, date),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Center,
        )

        // onClick is passed on unchanged, so every tap reaches the caller and this view adds no
        // guard against repeated taps.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.dimensions.spacing.medium),
            text = stringResource(ResourceIds.boost_offer_button),
            onClick = onClick
        )
    }
}
