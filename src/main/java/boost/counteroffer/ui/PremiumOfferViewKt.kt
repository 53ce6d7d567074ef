/*
 * Draws the premium offer as a bordered card with an icon and title row, a line showing the
 * formatted price period, and a full-width secondary button whose label includes the price. Both
 * strings arrive already prepared by the caller. The button's onClick is the card's only output.
 */
package boost.counteroffer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R
import ui.widgets.buttons.SecondaryButton

@Composable
fun PremiumOfferView(
  price: String,
  pricePeriod: String,
  onClick: () -> Unit,
) {
  // The border comes before the padding, so the outline sits on the card edge and the content is
  // inset inside it.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .border(
        width = 1.dp,
        color = DesignSystem.colors.border.primary,
        shape = DesignSystem.elevations.rounded.card,
      )
      .padding(DesignSystem.shapes.spacing.contentPadding),
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The end padding is applied inside size, so the gap before the title is taken out of the
      // icon's fixed box rather than added beside it.
      Image(
        painter = painterResource(R.drawable.ic_premium),
        contentDescription = null,
        modifier = Modifier
          .size(DesignSystem.shapes.icons.offer)
          .padding(
            end = DesignSystem.shapes.spacing.iconGap,
          ),
      )
      Text(
        text = stringResource(R.string.premium_offer_title),
        modifier = Modifier,
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.subtitle,
      )
    }
    // pricePeriod fills the format argument of this string, and the top padding separates it from
    // the title row.
    Text(
      text = stringResource(
        R.string.premium_offer_price_period,
        pricePeriod
      ),
      modifier = Modifier.padding(
        top = DesignSystem.shapes.spacing.textGap,
      ),
      color = DesignSystem.colors.text.primary,
      textAlign = TextAlign.Start,
      style = DesignSystem.typography.body,
    )
    // Top padding equal to the content padding separates the button from the price line, and price
    // fills the format argument of the button label.
    SecondaryButton(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          top = DesignSystem.shapes.spacing.contentPadding,
        ),
      text = stringResource(
        R.string.premium_offer_return_button,
        price
      ),
      onClick = onClick,
    )
  }
}
