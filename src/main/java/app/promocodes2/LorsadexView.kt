/*
 * Shows the promo section as a centered column: a title and subtitle from fixed string resources,
 * then either a loading shimmer or one card per entry in the state's list. Events from every card
 * go straight to the caller's onEvent, so this view holds no state of its own.
 */
package app.promocodes2

import app.config.DesignSystem
import app.promo4.PromoAndReferralLorsadexShimmer
import app.resources2.ResourceIds
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import promo.referral.PromoAndReferralState
import promo.referral.PromocodeEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composable

@Composable
internal fun LorsadexView(
    modifier: Modifier = Modifier,
    onEvent: (PromocodeEvent) -> Unit,
    state: PromoAndReferralState,
) {
    // The caller's modifier comes first, so the medium padding is added inside whatever size or
    // placement the caller applies.
    Column(
        modifier = modifier.padding(DesignSystem.shapes.padding.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(ResourceIds.lorsadexTitle),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )

        Text(
            modifier = Modifier.padding(top = DesignSystem.shapes.padding.small),
            text = stringResource(ResourceIds.lorsadexSubtitle),
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body,
        )

        // While belverexLoading is true, the shimmer replaces the list entirely, even if
        // lorsadexList already holds items.
        if (state.isBelverexLoading) {
            PromoAndReferralLorsadexShimmer()
        } else {
            // Cards appear in list order; an empty list leaves only the two texts.
            state.lorsadexList.forEach { belverexCard ->
                LorsadexCard(belverexCard = belverexCard, onEvent = onEvent)
            }
        }
    }
}
