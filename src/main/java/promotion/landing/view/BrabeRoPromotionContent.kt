/*
 * Builds a vertically scrolling promotion landing from BrabeRoPromotionState. A gradient backdrop
 * sits behind a centred column made of a top bar, a header with the title and price texts, up to
 * three middle information sections, an optional section built from whyIsItNeededInformation, a
 * payment block and a description. Taps are forwarded to the caller as PromotionAction values
 * through onEvent, and the only local state is the scroll position. When landingData or
 * selectedPeriod is null, the screen falls back to empty strings, null period arguments or omitted
 * sections instead of failing.
 */
package promotion.landing.view

import app.config.DesignSystem
import app.design.palette.LegacyBrushGradients
import app.pricing.PriceFormatter
import app.resources2.StringIds
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import brabero.promotion.BrabeRoPromotionState
import subscription.premium.toPowerbanksMiddleInformation as middleInformationForPowerbanks
import subscription.premium.toScootersMiddleInformation as middleInformationForScooters
import subscription.premium.toWhatElseDoesMiddleInformation as middleInformationForWhatElse
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.view.MtsPromotionMiddleContent as PromotionMiddleContent
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.view.MtsPromotionBottomPaymentContent as PromotionBottomPaymentContent

@Composable
fun BrabeRoPromotionContent(
    subscriptionUiMapper: PriceFormatter,
    onEvent: (PromotionAction) -> Unit,
    brabeRoPromoState: BrabeRoPromotionState
) {
    // Remembered so the scroll offset survives recompositions caused by state updates.
    val scrollState = rememberScrollState()

    val data = brabeRoPromoState.landingData
    val period = brabeRoPromoState.selectedPeriod

    // Each Triple holds the section title's string id, the mapped content, and whether partner
    // discounts are shown, and only the last one sets this flag true. The order is fixed as
    // scooters, powerbanks, then what-else. A null or empty list is dropped by takeIf and
    // listOfNotNull, so with an empty powerbanks list the result has two entries: scooters, then
    // what-else.
    val listItem =
        listOfNotNull(
            data?.scootersInformation?.takeIf { it.isNotEmpty() }?.let {
                Triple(
                    StringIds.middleInformationForScooters,
                    it.middleInformationForScooters(),
                    false
                )
            },
            data?.powerbanksInformation?.takeIf { it.isNotEmpty() }?.let {
                Triple(
                    StringIds.middleInformationForPowerbanks,
                    it.middleInformationForPowerbanks(),
                    false
                )
            },
            data?.whatElseDoesInformation?.takeIf { it.isNotEmpty() }?.let {
                Triple(
                    StringIds.middleInformationForWhatElse,
                    it.middleInformationForWhatElse(),
                    true
                )
            }
        )

    // verticalScroll is on the outer Box, so the backdrop and the column scroll together. The
    // infinite offsets make Compose stretch the gradient from the bottom-left corner to the
    // top-right corner of the full content size.
    Box(
        modifier = Modifier.fillMaxWidth().verticalScroll(scrollState)
    ) {
        // Gradient backdrop sized to the whole scrolling content
        Box(
            modifier = Modifier.matchParentSize()
                .background(
                    Brush.linearGradient(
                        colors = LegacyBrushGradients.swatchList2,
                        start = Offset(0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0f)
                    )
                )
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BrabeRoPromotionTopBar(
                onEvent = onEvent
            )
            // Prices are formatted by the injected PriceFormatter. isTrial is true only when
            // isTrialAvailable is exactly true, so a null period counts as no trial.
            HeaderContent(
                titleText = data?.title.orEmpty(),
                subscriptionSubtitleText = subscriptionUiMapper.formatPricePerUnitShort(
                    pricePerPeriod = period?.pricePerPeriod.orEmpty(),
                    periodType = period?.periodType
                ),
                trialSubtitleText = subscriptionUiMapper.formatPriceForDurationShort(
                    price = period?.trialPrice.orEmpty(),
                    period = period?.trialDurationPeriod
                ),
                isTrial = period?.isTrialAvailable == true
            )
            // A spacer goes only between sections and never before the first, so three sections
            // get two spacers and a single section gets none.
            listItem.forEachIndexed { index, contentData ->
                if (index > 0) {
                    Spacer(
                        modifier = Modifier.height(DesignSystem.shapes.spacing.spacing)
                    )
                }
                // The discounts callback is supplied to every section, and showPartnersDiscounts
                // decides per section whether that option is offered.
                PromotionMiddleContent(
                    titleText = stringResource(contentData.first),
                    showPartnersDiscounts = contentData.third,
                    content = contentData.second,
                    onPartnersDiscountClicked = {
                        onEvent.invoke(PromotionAction.OnPartnersDiscountsClicked)
                    }
                )
            }
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
            // This column has its own content background, so the gradient shows only above it,
            // including through the preceding section spacer.
            Column(
                modifier = Modifier.background(DesignSystem.colors.backgrounds.content)
            ) {
                // When the list is null or empty, both the section and its leading spacer are
                // skipped.
                data?.whyIsItNeededInformation?.takeIf { it.isNotEmpty() }?.let {
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
                    HistoriesContent(
                        whyIsItNeededList = it
                    )
                }
                // isPaid is fed from isChangePeriodEnabled, and the period text falls back to
                // empty when no period is selected.
                PromotionBottomPaymentContent(
                    onBindCardClicked = {
                        onEvent.invoke(PromotionAction.OnBindCardClicked)
                    },
                    defaultCardView = brabeRoPromoState.cardView,
                    onPeriodClicked = {
                        onEvent.invoke(PromotionAction.OnPeriodClicked)
                    },
                    isPaid = brabeRoPromoState.isChangePeriodEnabled,
                    paidPeriodText = period?.periodText.orEmpty()
                )
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
                DescriptionContent()
                // A fixed 56dp of bottom space closes the scrolling content.
                Spacer(modifier = Modifier.height(56.dp))
            }
        }
    }
}
