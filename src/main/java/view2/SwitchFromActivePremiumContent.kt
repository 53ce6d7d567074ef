package view2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.boost.migration.SwitchFromActivePremiumState
import app.boost.migration.ViewEvent
import app.boost.ui.HeaderContent
import app.boost.ui.SymeLixBonusesContent
import app.boost.ui.SymeLixSuperBonusesContent
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources2.ResourceIds

/**
 * The offer to switch from an active Premium to Boost: Boost's price for its period, what Boost
 * gives, its super bonuses and the legal text with the next purchase date. The switch button is
 * drawn over its bottom by [View], so the column ends with room for it.
 */
@Composable
internal fun Content(
    state: SwitchFromActivePremiumState,
    subscriptionUiMapper: PriceFormatter,
    onEvent: (ViewEvent) -> Unit,
) {
    val offer = state.boostOfferView
    val newPrice = subscriptionUiMapper.formatPriceForPeriod(
        offer?.newPricePeriod?.price?.valueFormattedWithoutZero.orEmpty(),
        offer?.newPricePeriod?.period,
    )
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HeaderContent(newPrice)
        SymeLixBonusesContent(
            stringResource(ResourceIds.boostsInformationTitle),
            offer?.boostInformationView?.boostsInformationList.orEmpty(),
        )
        SymeLixSuperBonusesContent(offer?.superBoostInformationView?.superBoostsInformation.orEmpty())
        LegalView(onEvent, offer?.nextPurchaseText.orEmpty())
        Spacer(modifier = Modifier.height(DesignSystem.spacing.padding.large * 4))
    }
}
