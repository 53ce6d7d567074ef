/*
 * Lays out the sheet's body as a top image, then a centered title and description, with fixed
 * spacers between them. InfoComponent turns the argument's trip count, discount and referral value
 * into plural-aware phrases. It then formats them into one description string under a static
 * title.
 */
package galsaro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.DrawableIds
import resources.PluralIds
import app.resources2.ResourceIds

@Composable
fun ReferralUnSubSheetView(state: ReferralUnSubSheetState) {
    val dimensions = DesignSystem.dimensions

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(DrawableIds.galsaro_image),
            contentDescription = null,
            modifier = Modifier.padding(top = dimensions.spacing.small)
        )

        Spacer(modifier = Modifier.height(dimensions.spacing.large))

        InfoComponent(state)

        Spacer(modifier = Modifier.height(dimensions.spacing.extraLarge))
    }
}

@Composable
private fun InfoComponent(state: ReferralUnSubSheetState) {
    val dimensions = DesignSystem.dimensions
    val colors = DesignSystem.colors
    val argument = state.argument

    // The count is passed twice. The first picks the plural form and the second fills the number,
    // so 1 trip and 5 trips can use different wording.
    val promoText = pluralStringResource(
        PluralIds.galsaro_promo,
        argument.numberOfTripsForFriend,
        argument.numberOfTripsForFriend,
    )
    // Same double pass as above: the discount picks the plural form and also fills the number.
    val discountText = pluralStringResource(
        PluralIds.galsaro_discount,
        argument.discount,
        argument.discount,
    )
    val title = stringResource(ResourceIds.galsaro_title)
    // The three values fill the description's placeholders by position: referral value first, then
    // the discount phrase, then the trips phrase.
    val text = stringResource(
        ResourceIds.galsaro_description,
        argument.referralValue,
        discountText,
        promoText,
    )

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(
                start = dimensions.spacing.medium,
                end = dimensions.spacing.medium
            ),
            color = colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
        Text(
            text = text,
            modifier = Modifier.padding(
                start = dimensions.spacing.medium,
                top = dimensions.spacing.small,
                end = dimensions.spacing.medium
            ),
            color = colors.text.secondary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )
        // This spacer adds to the parent's trailing extraLarge spacer, so the gap below the
        // description is two extraLarge steps.
        Spacer(modifier = Modifier.height(dimensions.spacing.extraLarge))
    }
}
