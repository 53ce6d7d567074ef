/*
 * Shows a full-screen cancel-offer screen that fades in and slides in from the right, layering a
 * benefits section, a tinted clickable image and a bottom button bar in one centred box. Every
 * user action goes out through the single onEvent callback as a FirstCancelOfferEvent: image
 * click, primary click or secondary click. freezeOfferPrice only fills the primary button label,
 * while benefitsValue, showBenefits and currentSubscriptionPrice are passed unchanged to
 * HoldScreenBenefitsContent.
 */
package gardaria

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import premium.freeze.FirstCancelOfferEvent
import composeRuntime.ComposableHost
import app.ui.modifier.appClickable
import resources.R
import modifier2.testId
import app.config.DesignSystem
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

/**
 * Holds no state except the remembered transition; the caller owns all data and handles every
 * event. The given modifier goes to the AnimatedVisibility container, which fills the available
 * size.
 */
@Composable
fun holdCancelOfferScreen(
    modifier: Modifier = Modifier,
    benefitsValue: Int,
    showBenefits: Boolean,
    freezeOfferPrice: String,
    currentSubscriptionPrice: String,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {
    // Starts hidden and immediately targets visible so the content animates in
    val visibleState = remember { MutableTransitionState(initialState = false).apply { targetState = true } }
    // Duration in milliseconds used by the enter fade and by both slides; the exit fade keeps its
    // default spec instead.
    val animationDuration = 200
    ComposableHost {
        // initialOffsetX = { it } starts the content one full width to the right, so a 400 px wide
        // layout slides from offset 400 to 0. The exit animation plays only if visibleState's
        // target becomes false, and nothing in this function sets that.
        AnimatedVisibility(
            modifier = modifier.fillMaxSize(),
            visibleState = visibleState,
            enter = fadeIn(animationSpec = tween(durationMillis = animationDuration)) +
                    slideInHorizontally(
                        animationSpec = tween(durationMillis = animationDuration),
                        initialOffsetX = { it }
                    ),
            exit = fadeOut() + slideOutHorizontally(
                animationSpec = tween(durationMillis = animationDuration),
                targetOffsetX = { it }
            )
        ) {
            // Box children overlap and are drawn in order, so later children appear on top of
            // earlier ones.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DesignSystem.colors.background.primary),
                contentAlignment = Alignment.Center
            ) {
                HoldScreenBenefitsContent(
                    benefitsValue,
                    showBenefits,
                    currentSubscriptionPrice
                )
                // The image is marked decorative by its null contentDescription but still takes
                // clicks. Padding comes before appClickable, so the padded margin is outside the
                // click area.
                Image(
                    painter = painterResource(DesignSystem.images.premium.freeze.holdCancelOffer),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            horizontal = DesignSystem.dimens.padding.horizontal,
                            vertical = DesignSystem.dimens.padding.vertical
                        )
                        .appClickable(onClick = { onEvent(FirstCancelOfferEvent.OfferImageClickEvent) })
                        .testId("DraneMexHoldCancelOfferImage"),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icon.tint)
                )
                // Aligned to the bottom, so it covers any part of the benefits or image that
                // reaches that far down.
                buttons(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    text = freezeOfferPrice,
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
private fun buttons(
    modifier: Modifier = Modifier,
    text: String,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {
    // The fixed white background hides whatever in the Box lies behind the button area.
    Column(
        modifier = modifier.background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is a format string resource that takes the price text as its argument.
        PrimaryButton(
            modifier = Modifier
                .padding(start = 20.dp, top = 8.dp, end = 20.dp)
                .fillMaxWidth()
                .height(56.dp)
                .testId("DraneMexHoldCancelPrimaryButton"),
            text = stringResource(R.string.selmelio_hold_cancel_button, text),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent(FirstCancelOfferEvent.PrimaryClickEvent) }
        )
        // The column is 8 + 56 + 8 + 56 + 16 = 144 dp tall, because each height(56.dp) applies
        // inside its button's padding.
        Spacer(modifier = Modifier.height(8.dp))
        // Both buttons always use ButtonState2.DEFAULT; this one sends SecondaryClickEvent.
        SecondaryButton(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(56.dp)
                .testId("DraneMexHoldCancelSecondButton"),
            text = stringResource(R.string.selmelio_keep_active),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent(FirstCancelOfferEvent.SecondaryClickEvent) }
        )
    }
}
