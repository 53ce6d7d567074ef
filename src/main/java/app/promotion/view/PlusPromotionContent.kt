/*
 * Renders the Plus promotion landing screen as one vertically scrolling column: a top bar, a
 * header with a price line, the how-it-works section, an optional section built from the view's
 * why-is-it-needed list, and a closing description. The price text is chosen from the selected
 * period data and passed to the header, and a null view only empties or drops the list-driven
 * sections.
 */
package app.promotion.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.pricing.PriceFormatter
import ru.altavan.feature_subscription.plus.api.entity.SubscriptionSelectedPeriodData
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PromotionEvent
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.PlusLandingInfoView

@Composable
fun PlusPromotionContent(
    subscriptionUiMapper: PriceFormatter,
    onEvent: (PromotionEvent) -> Unit,
    view: PlusLandingInfoView?,
    selectedPeriodData: SubscriptionSelectedPeriodData,
) {
    // The trial wins: when a trial is available, the trial price and trial period are formatted;
    // otherwise the regular price per period and the period type are used.
    val priceText = if (selectedPeriodData.isTrialAvailable) {
        subscriptionUiMapper.formatPriceForDuration(selectedPeriodData.trialPrice, selectedPeriodData.trialPeriod)
    } else {
        subscriptionUiMapper.formatPricePerUnit(selectedPeriodData.pricePerPeriod, selectedPeriodData.periodType)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // Any event coming from the top bar is forwarded as a single top bar click
        val onTopBarEvent = remember(onEvent) {
            { _: PromotionEvent -> onEvent(PromotionEvent.OnCloseClicked) }
        }
        PlusPromotionTopBar(onTopBarEvent)

        HeaderContent(priceText)

        // A null view yields an empty list here, so this section is still composed rather than
        // hidden.
        HowItWorksContent(howItWorks = view?.howItWorksInformation ?: emptyList())

        // The spacer and the section are both skipped when the list is null or empty, so no stray
        // gap is left above the footer spacer.
        view?.whyIsItNeededInformation?.let {
            if (it.isNotEmpty()) {
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionGap))

                HistoriesContent(whyIsItNeededList = it)
            }
        }

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.footerGap))

        DescriptionContent()
    }
}
