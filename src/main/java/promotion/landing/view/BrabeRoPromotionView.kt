/*
 * Renders the promotion landing screen from a BrabeRoPromotionState, picking a content, error or
 * loading layout by screenState. User taps are sent to onEvent as PromotionAction values. In the
 * content layout a bottom panel with a fading background lies over the content. The panel holds a
 * buy button, whose label depends on whether the selected period has a trial, and for trials a
 * line with the regular price. PriceFormatter builds both price strings. Overscroll effects are
 * turned off for everything inside, and system bars are requested dark gray with light icons.
 */
package promotion.landing.view

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources2.ResourceIds
import brabero.promotion.BrabeRoPromotionState
import brabero.promotion.ScreenState
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import ui.compose.DefaultButton
import ui.compose.SystemBarsConfiguration
import modifier2.testId
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun BrabeRoPromotionView(
    subscriptionUiMapper: PriceFormatter,
    state: BrabeRoPromotionState,
    onEvent: (PromotionAction) -> Unit
) {
    // Providing null as the overscroll factory stops scrollable children in this subtree from
    // drawing overscroll effects.
    CompositionLocalProvider(
        LocalOverscrollFactory provides null,
    ) {
        // Box children are stacked, so the bottom-aligned panels and buttons below are drawn over
        // the content rather than placed after it.
        Box(modifier = Modifier.fillMaxSize()) {
            // selectedPeriod may be null. Every trial check below uses "== true", so a null period
            // gets the non-trial label and no trial line.
            val selectedPeriodView = state.selectedPeriod

            when (state.screenState) {
                ScreenState.Content -> {
                    Spacer(modifier = Modifier.height(500.dp))
                    BrabeRoPromotionContent(
                        subscriptionUiMapper = subscriptionUiMapper,
                        onEvent = onEvent,
                        brabeRoPromoState = state,
                    )

                    // The gradient fades from transparent to the opaque page background over 156
                    // px when a trial line is shown and over 80 px otherwise. With the default
                    // clamp tile mode, everything below endY stays fully opaque, so content
                    // scrolling beneath the button is hidden.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        DesignSystem.colors.background.primary.copy(alpha = 0f),
                                        DesignSystem.colors.background.primary.copy(alpha = 1f),
                                    ),
                                    startY = 0f,
                                    endY = if (selectedPeriodView?.isTrialAvailable == true) 156f else 80f,
                                ),
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The navigation bar inset goes on the button only when no trial text follows it
                        val bottomModifier =
                            if (selectedPeriodView != null && !selectedPeriodView.isTrialAvailable) {
                                // Without a trial, the button is the last visible element, so it
                                // takes the navigation bar inset itself.
                                Modifier.navigationBarsPadding()
                            } else {
                                Modifier
                            }
                        val price = selectedPeriodView?.price
                        // Inside this branch, selectedPeriodView is smart-cast to non-null,
                        // because "?.isTrialAvailable == true" can only hold for a non-null value.
                        val buttonText = if (selectedPeriodView?.isTrialAvailable == true) {
                            subscriptionUiMapper.formatPriceWithPeriod(
                                price = selectedPeriodView.trialPrice,
                                period = selectedPeriodView.trialDurationPeriod
                            )
                        } else {
                            // For a non-trial or missing period, the price is put into the
                            // buy-button string resource. A null price becomes an empty argument.
                            stringResource(
                                ResourceIds.buyButtonText,
                                price.orEmpty()
                            )
                        }
                        // bottomModifier is chained last, so any navigation inset adds space
                        // inside the button's bounds, below its horizontal padding.
                        PrimaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = DesignSystem.shapes.spacing.medium)
                                .testId("MtsPromotionViewContentButton")
                                .then(bottomModifier),
                            text = buttonText,
                            state = ButtonState.DEFAULT,
                            onClick = { onEvent(PromotionAction.OnBuyClicked) },
                        )

                        if (selectedPeriodView?.isTrialAvailable == true) {
                            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

                            // The regular price and billing period are shown under the trial
                            // button, so the user sees what is charged after the trial. A null
                            // price is passed as an empty string.
                            val priceString =
                                subscriptionUiMapper.formatPriceSlashPeriod(
                                    price = price.orEmpty(),
                                    period = selectedPeriodView.durationPeriod
                                )
                            // The inset goes on this text because it is the lowest visible element
                            // when a trial is offered.
                            Text(
                                text = priceString,
                                modifier = Modifier.navigationBarsPadding(),
                                color = DesignSystem.colors.text.secondary,
                                style = DesignSystem.typography.body,
                            )
                        }

                        // This spacing sits below whichever element took the navigation inset, so
                        // it always ends up at the very bottom of the panel.
                        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
                    }
                }

                // The error layout pins a full-width button to the bottom. The button sends
                // OnCloseClicked, the same action as the top bar's close icon.
                ScreenState.Error -> {
                    BrabeRoPromotionErrorView(
                        onEvent = onEvent
                    )
                    // navigationBarsPadding comes before padding, so the 24dp bottom margin is
                    // measured from the top of the navigation bar inset, not from the screen edge.
                    DefaultButton(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .navigationBarsPadding()
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                            .testId("MtsPromotionViewErrorButton"),
                        text = stringResource(ResourceIds.errorButtonText),
                        onClick = { onEvent(PromotionAction.OnCloseClicked) },
                    )
                }

                ScreenState.Loading -> {
                    BrabeRoPromotionLoadingView(onEvent = onEvent)
                }
            }
        }

        // This call sits outside the Box, so the same status bar colour and light icons are
        // requested for the content, error and loading layouts alike.
        SystemBarsConfiguration(statusBarColor = Color.DarkGray, darkIcons = false)
    }
}
