/*
 * Builds the scrollable migration screen from a SymeLixMigrationState. It reads the old price,
 * period, next-purchase text and bonus lists from the optional boostOfferView, then stacks several
 * blocks in one scrolling column: a header, the return-premium block, the bonus cards, the
 * super-bonus content and the policy text. Every child that reports user actions sends them
 * through the single onEvent callback. A missing offer or missing nested field turns into an empty
 * string, a null period or an empty list rather than an error.
 */
package app.boost.ui

import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources2.ResourceIds
import boost.migration.ui.SymeLixEvent
import boost.migration.ui.SymeLixMigrationState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun SymeLixMigrationContent(
    state: SymeLixMigrationState,
    subscriptionUiMapper: PriceFormatter,
    onEvent: (SymeLixEvent) -> Unit
) {
    val offer = state.boostOfferView
    // Holds zero entries or one: one when the offer carries a boosts information list, none
    // otherwise. Each entry pairs a title resource with the strings to list under it.
    val features = listOfNotNull(
        offer?.boostInformationView?.boostsInformationList?.let {
            Triple(
                ResourceIds.boostsInformationTitle,
                it,
                false
            )
        }
    )
    // The price falls back to an empty string when any link in the chain is null, while the period
    // can stay null. Both values go to formatPriceForPeriod, and the unformatted price is also
    // passed on to the return-premium block.
    val price = offer?.oldPricePeriod?.price?.valueFormattedWithoutZero ?: ""
    val pricePeriod = offer?.oldPricePeriod?.period
    val oldPrice = subscriptionUiMapper.formatPriceForPeriod(price, pricePeriod)
    val currentDate = offer?.nextPurchaseText ?: ""
    val superBonuses = offer?.superBoostInformationView?.superBoostsInformation ?: emptyList()

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {

            // The formatted old price and the next-purchase text fill the description's
            // placeholders in that order. Both can be empty strings when the offer is absent.
            HeaderContent(
                stringResource(
                    ResourceIds.migrationDescription,
                    oldPrice,
                    currentDate
                )
            )

            Spacer(modifier = Modifier.height(DesignSystem.shapes.sizes.small))

            SymeLixReturnPremiumContent(
                modifier = Modifier.padding(
                    horizontal = DesignSystem.shapes.spacing.medium
                ),
                oldSubscriptionPrice = price,
                onEvent = onEvent
            )

            // Spacers go only between entries, never before the first one. The bonus card itself
            // renders nothing for an empty item list.
            features.forEachIndexed { index, item ->
                if (index > 0) {
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
                }
                SymeLixBonusesContent(
                    stringResource(item.first), item.second
                )
            }

            SymeLixSuperBonusesContent(superBonuses)

            CombinedPoliciesText(
                onEvent
            )

            // The trailing spacer adds extra room at the bottom of the scrollable content.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.sizes.xlarge))
        }
    }
}
