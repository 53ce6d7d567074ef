/*
 * Renders the boost promotion landing screen from a BoostPromotionState. It first derives local
 * values from the state: the header price string, the title and an optional information section.
 * It then lays these out in a vertically scrolling column over a gradient, with a close button
 * pinned above the scrolling area. Data flows down from the state into child composables, and user
 * actions flow back out only through onEvent as ContainerEvent values.
 */
package boost.promotion.view

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.design.palette.LegacyBrushGradients
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ContainerEvent
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionState
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import app.resources2.ResourceIds
import raldavia.toMiddleInformation
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource

@Composable
internal fun renderContent(
    subscriptionsComponents: SubscriptionDialogs,
    subscriptionUiMapper: PriceFormatter,
    state: BoostPromotionState,
    onEvent: (ContainerEvent) -> Unit
) {
    // landingData may be null, and every use below is null-safe, so a null landing gives an empty
    // title and no information or super-boost section.
    val landingData: RaldaViaInfoView? = state.landingData
    // In Compose, Float.POSITIVE_INFINITY as an end coordinate resolves to the edge of the drawing
    // area, so this gradient runs top to bottom across the full height of whatever it is drawn
    // into.
    val gradient = Brush.linearGradient(
        *LegacyBrushGradients.gradientStops,
        start = Offset(0f, 0f),
        end = Offset(
            0f,
            Float.POSITIVE_INFINITY
        )
    )
    val boostsInformation = landingData?.boostsInformation
    // The list holds at most one entry, made of a title resource id, the mapped information and a
    // flag; it stays empty when boostsInformation is null or empty, which removes the middle
    // section entirely.
    val mapToMiddleInformation = buildList {
        boostsInformation
            ?.takeIf { it.isNotEmpty() }
            ?.let { infoData ->
                val middleInformation = infoData.toMiddleInformation()
                add(Triple(
                    ResourceIds.boostsInformationTitle,
                    middleInformation,
                    false
                ))
            }
    }

    // The trial branch is taken only when isTrialAvailable is exactly true; a null selectedPeriod
    // or a false flag falls through to the regular price.
    val periodCost =
        if (state.selectedPeriod?.isTrialAvailable == true) {
            subscriptionUiMapper.formatPriceForPeriodCount(state.selectedPeriod.trialPrice, state.selectedPeriod.trialDurationPeriod)
        } else {
            // With no selected period the formatter gets an empty price and a null duration unit,
            // so it must accept both.
            val price = state.selectedPeriod?.pricePerPeriod.orEmpty()
            val selectedBoostPeriodUnit = state.selectedPeriod?.durationPeriod?.durationType
            subscriptionUiMapper.formatPriceForUnit(price, selectedBoostPeriodUnit)
        }
    val boostTitle = landingData?.title.orEmpty()


    Box(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // matchParentSize sizes this layer to the scrolling box after the Column is measured,
            // so the gradient covers the whole scrolled content rather than only the visible
            // viewport.
            Box(Modifier.matchParentSize().background(gradient))

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BoostPromotionTopBar()
                HeaderContent(
                    subscriptionSubtitleText = periodCost,
                    titleText = boostTitle
                )

                // The spacer goes only between entries (index above zero), never before the first,
                // so a single entry gets no leading gap.
                mapToMiddleInformation.forEachIndexed { ind, triple ->
                    if (ind > 0) {
                        Spacer(
                            modifier = Modifier.size(DesignSystem.shapes.spacing.sectionGap),
                        )
                    }

                    BoostMiddleContent(
                        stringResource(triple.first),
                        triple.second
                    )
                }

                // If superBoostItem is null or empty, a section-gap spacer takes the place of the
                // super-boost view, so the payment block keeps the same spacing from the content
                // above.
                landingData?.superBoostInformation?.superBoostItem.takeIf { !it.isNullOrEmpty() }
                    ?.let {
                        BoostPromotionSuperView(it)
                    } ?: Spacer(modifier = Modifier.size(DesignSystem.shapes.spacing.sectionGap))

                // The bind-card click is turned into OnBindCardClicked here, while the payment
                // block can also send its own events through onEvent.
                BoostBottomPaymentContent(
                    subscriptionsComponents = subscriptionsComponents,
                    subscriptionUiMapper = subscriptionUiMapper,
                    onBindCardClicked = { onEvent(ContainerEvent.OnBindCardClicked) },
                    defaultCardView = state.cardView,
                    onEvent = onEvent,
                    periods = state.periods,
                    selectedPeriodEntity = state.selectedPeriod,
                )
                Spacer(Modifier.size(DesignSystem.shapes.spacing.contentPadding))
                DescriptionContent(onEvent)
                Spacer(Modifier.size(DesignSystem.shapes.insets.screenBottom))
            }
        }

        // Buttons stay on top of the scrolling content
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    start = DesignSystem.shapes.spacing.contentPadding,
                    top = DesignSystem.shapes.insets.toolbarTop,
                    end = DesignSystem.shapes.spacing.contentPadding,
                ),
            contentAlignment = Alignment.TopEnd,
        ) {
            // Tapping the button sends OnCloseClicked; closing the screen is left to whoever
            // handles the event.
            TopBarButtons { onEvent(ContainerEvent.OnCloseClicked) }
        }
    }
}
