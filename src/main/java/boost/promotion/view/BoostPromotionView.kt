/*
 * Renders the Boost promotion screen and reports user actions through onEvent. BoostPromotionView
 * turns the selected subscription period into a gradient height, a button price text and a period
 * subtext, then hands them to BoostPromotionContent. That function branches on the screen state.
 * Content draws the promotion body with a buy button in a gradient panel at the bottom. Error
 * draws an error view with a close button, and Loading draws a loader. The system bar colour is
 * set after the branch, whatever the state.
 */
package boost.promotion.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import app.resources2.ResourceIds
import app.config.DesignSystem
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionState
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ContainerEvent
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ScreenState
import ui.compose.SystemBarsConfiguration as SystemBarsColor
import app.subscription4.SubscriptionTier
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun BoostPromotionView(
    subscriptionUiMapper: PriceFormatter,
    subscriptionsComponents: SubscriptionDialogs,
    state: BoostPromotionState,
    onEvent: (ContainerEvent) -> Unit
) {
    // A null selectedPeriod makes every `== true` check false, so the non-trial branches below
    // also cover the case where no period is selected.
    val selectedPeriod = state.selectedPeriod
    // Used only as the gradient's endY in pixels: 156f when a trial is offered and a period
    // subtext is shown, otherwise 80f.
    val height = if (selectedPeriod?.isTrialAvailable == true) {
        156f
    } else {
        80f
    }
    // With a trial, the trial price and trial duration are formatted. Otherwise the regular price
    // is used. With no selected period this becomes formatPriceWithPeriod("", null).
    val priceText =
        if (selectedPeriod?.isTrialAvailable == true) {
            subscriptionUiMapper.formatPriceWithPeriod(
                selectedPeriod.trialPrice,
                selectedPeriod.trialDurationPeriod
            )
        } else {
            subscriptionUiMapper.formatPriceWithPeriod(
                selectedPeriod?.price.orEmpty(),
                selectedPeriod?.durationPeriod
            )
        }
    // The full Boost-tier price is only shown as a secondary line when a trial is offered, because
    // the main text then holds the trial price. In every other case the subtext is an empty
    // string.
    val periodText =
        if (selectedPeriod?.isTrialAvailable == true) {
            subscriptionUiMapper.formatPriceWithSubscription(
                selectedPeriod.price.orEmpty(),
                selectedPeriod.durationPeriod,
                SubscriptionTier.BOOST
            )
        } else {
            ""
        }
    // Overscroll effects are disabled for the whole screen
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The three derived values are computed once here and passed down unchanged.
        BoostPromotionContent(state, subscriptionsComponents, subscriptionUiMapper, onEvent, height, priceText, periodText)
    }
}

@Composable
private fun BoostPromotionContent(
    state: BoostPromotionState,
    subscriptionsComponents: SubscriptionDialogs,
    subscriptionUiMapper: PriceFormatter,
    onEvent: (ContainerEvent) -> Unit,
    height: Float,
    priceText: String,
    periodText: String,
) {
    // Inside this full-size Box, the children drawn later sit on top of earlier ones. That is how
    // the bottom panel overlays the content.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Content and Error are matched as single values, while Loading is matched by type because
        // it carries the showLoader flag.
        when (state.screenState) {
            ScreenState.Content -> {
                // The main content is emitted first so the bottom-aligned Column below covers its
                // lower part.
                renderContent(subscriptionsComponents, subscriptionUiMapper, state, onEvent)
                // The gradient fades the same colour from fully transparent at the panel top to
                // opaque at `height` pixels. A taller height spreads the fade over the larger
                // trial layout.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xFFC49FFF).copy(alpha = 0f),
                                    Color(0xFFC49FFF).copy(alpha = 1f)
                                ),
                                startY = 0f,
                                endY = height,
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A click sends OnBuyClicked. navigationBarsPadding keeps the button above the
                    // system navigation bar.
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DesignSystem.shapes.spacing.elevations)
                            .navigationBarsPadding(),
                        text = priceText,
                        subText = periodText,
                        state = ButtonState2.DEFAULT,
                        onClick = {
                            onEvent(ContainerEvent.OnBuyClicked)
                        },
                    )
                    // Adds a bottom gap under the button, inside the gradient panel.
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.elevations))
                }
            }

            // On error, the only action offered is closing the screen through OnCloseClicked.
            ScreenState.Error -> {
                renderErrorView()
                PrimaryButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .fillMaxWidth()
                        .padding(
                            start = DesignSystem.shapes.spacing.elevations,
                            end = DesignSystem.shapes.spacing.elevations,
                            bottom = DesignSystem.shapes.spacing.buttonBottom,
                        ),
                    text = stringResource(ResourceIds.BoostPromotionTitle),
                    onClick = {
                        onEvent(ContainerEvent.OnCloseClicked)
                    },
                )
            }

            is ScreenState.Loading -> {
                // Only the loader flag is forwarded; no buttons are shown in this state.
                renderLoadingView(state.screenState.showLoader)
            }
        }
    }
    // Runs on every recomposition after the Box, setting dark gray bars with light icons for all
    // three states.
    SystemBarsColor(Color.DarkGray, darkIcons = false)
}
