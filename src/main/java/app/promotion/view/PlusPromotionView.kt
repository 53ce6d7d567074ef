/*
 * Builds the full promotion screen inside one full-screen Box that is padded for the status bar
 * and display cutout, and shows one of three bodies chosen by screenState. In Content it draws the
 * promotion content and overlays a bottom purchase area: the buy button and, when a trial exists,
 * a caption with the regular price. Error shows the error view with a close button, and Loading
 * shows only the loading view. Every user action leaves through onEvent as a PromotionEvent.
 */
package app.promotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources.R
import plus.promotion.PlusScreenState
import ru.altavan.feature_subscription.plus.api.entity.SubscriptionSelectedPeriodData
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PromotionEvent
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.PlusLandingInfoView
import ui.compose.DefaultButton
import modifier2.testId
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PlusButton

@Composable
internal fun PlusPromotionView(
    subscriptionUiMapper: PriceFormatter,
    onEvent: (PromotionEvent) -> Unit,
    view: PlusLandingInfoView?,
    selectedPeriodData: SubscriptionSelectedPeriodData,
    screenState: PlusScreenState
) {
    // The label is computed on every composition, whatever the state, but only the Content branch
    // reads it. With a trial, the button shows the trial price with its trial period formatted by
    // the PriceFormatter. Without one, it shows the plain subscribe string.
    val textButton = if (selectedPeriodData.isTrialAvailable) {
        subscriptionUiMapper.formatPriceWithPeriod(
            selectedPeriodData.trialPrice,
            selectedPeriodData.trialPeriod
        )
    } else {
        stringResource(R.string.plus_promotion_subscribe)
    }
    // Children of the Box are layered in declaration order. TopCenter alignment places the main
    // bodies at the top, while the bottom overlays override this with their own align modifier.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.surface)
            .statusBarsPadding()
            .displayCutoutPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        when (screenState) {
            PlusScreenState.Content -> {
                // The content is declared before the Column, so the button area is drawn on top of
                // it at the bottom edge.
                PlusPromotionContent(
                    subscriptionUiMapper = subscriptionUiMapper,
                    onEvent = onEvent,
                    view = view,
                    selectedPeriodData = selectedPeriodData
                )
                // wrapContentHeight keeps the gradient band only as tall as the button, the
                // optional caption and the spacers. It therefore does not tint the rest of the
                // screen.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        // Fades the content under the button into the background
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    DesignSystem.colors.background.surface.copy(alpha = 0f),
                                    DesignSystem.colors.background.surface.copy(alpha = 0.86f),
                                    DesignSystem.colors.background.surface.copy(alpha = 1f)
                                )
                            )
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Tapping the button sends OnBuyClicked. The label is the trial price when a
                    // trial is available, or the subscribe text otherwise.
                    PlusButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DesignSystem.shapes.spacing.screenPadding)
                            .testId("PlusPromotionButton"),
                        text = textButton,
                        state = ButtonState.DEFAULT
                    ) { onEvent(PromotionEvent.OnBuyClicked) }
                    // When a trial is offered, the caption shows the regular price and period that
                    // apply afterward, formatted with a label. Without a trial this block is
                    // skipped, and the button is followed directly by the bottom spacer.
                    if (selectedPeriodData.isTrialAvailable) {
                        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.itemGap))
                        val text =
                            subscriptionUiMapper.formatPriceWithPeriodLabel(
                                selectedPeriodData.price,
                                selectedPeriodData.period
                            )
                        Text(
                            text = text,
                            color = DesignSystem.colors.text.secondary,
                            style = DesignSystem.typography.caption,
                            modifier = Modifier.navigationBarsPadding()
                        )
                    }
                    // Adds a bottom margin of screenPadding height below the button or the
                    // caption.
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.screenPadding))
                }
            }

            // The error body pairs the error view with a close action rather than a purchase
            // action. The error view also receives onEvent, so it can raise events of its own.
            PlusScreenState.Error -> {
                PlusPromotionErrorView(onEvent)
                // The button reuses the "PlusPromotionButton" test id from the Content branch, so
                // the bottom action is found by one id in both states. It is fixed at 56dp tall
                // and inset 20dp at the sides and 24dp from the bottom.
                DefaultButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 20.dp,
                            bottom = 24.dp
                        )
                        .height(56.dp)
                        .testId("PlusPromotionButton"),
                    text = stringResource(R.string.plus_promotion_error_button),
                    onClick = { onEvent(PromotionEvent.OnCloseClicked) },
                    containerColor = R.color.plus_promotion_error_button
                )
            }

            // No bottom button is drawn here, so any interaction during loading goes through the
            // loading view's own onEvent.
            PlusScreenState.Loading -> {
                PlusPromotionLoadingView(onEvent)
            }
        }
    }
}
