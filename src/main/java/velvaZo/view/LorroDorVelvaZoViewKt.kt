/*
 * Renders the special tariff offer screen from a LorroDorVelvaZoState and reports every user
 * action as a TariffOfferEvent through onEvent. A scrolling column shows a tier-specific image,
 * then either a loading skeleton or the offer details, then legal text. Primary and secondary
 * buttons float over the bottom of the content. The height of the button block is measured at
 * runtime and fed back into the scrolling column and the fade gradient. getPackageDuration turns
 * the response's duration into localized text for the offer content.
 */
package velvaZo.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import api.entity.response.LorroDorVelvaZoResponse
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.PluralIds
import app.resources2.ResourceIds
import app.subscription.presentation2.TariffOfferEvent
import app.subscription.presentation2.LorroDorVelvaZoState
import app.subscription4.SubscriptionTier
import app.ui.topbar.TopBarContainer
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import velvaZo.view.legalText as LorroDorVelvaZoLegalText
import velvaZo.view.skeleton as LorroDorVelvaZoSkeleton

/**
 * Главный Composable экрана спец. предложения тарифа.
 */
@Composable
fun LorroDorVelvaZoView(
    state: LorroDorVelvaZoState,
    onEvent: (TariffOfferEvent) -> Unit
) {
    // PLUS and MTS_PRIME get their own artwork, and any other tier, including null if the type
    // allows it, falls back to the generic image.
    val iconRes = when (state.availableSubscriptionType) {
        SubscriptionTier.PLUS -> DrawableIds.imgVelvaZoPlus
        SubscriptionTier.MTS_PRIME -> DrawableIds.imgVelvaZoPrime
        else -> DrawableIds.imgVelvaZo
    }
    // Children of a Box are drawn in order, so the button Column declared after TopBarContainer
    // sits on top of the scrolling content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .safeDrawingPadding()
    ) {
        val scrollState = rememberScrollState()
        // Holds the button block's height in pixels. It is written by onSizeChanged below and read
        // by the bottom spacer and the gradient. It starts at 0, so on the first frame there is no
        // spacer; the measured size then triggers a recomposition.
        var height by remember { mutableIntStateOf(0) }
        val density = LocalDensity.current

        // Scroll position is passed as a lambda so the top bar reads it only when it needs the
        // value.
        TopBarContainer(
            onBackClick = { onEvent(TariffOfferEvent.OnBackClick) },
            scrollValue = { scrollState.value }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                    .verticalScroll(scrollState)
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth()
                )
                // The switch between skeleton and content is animated whenever state.isLoading
                // changes.
                AnimatedContent(
                    targetState = state.isLoading,
                ) { isLoading ->
                    if (isLoading) {
                        LorroDorVelvaZoSkeleton()
                    } else {
                        // Null fields are shown as empty strings or 0 minutes, so partial data
                        // still renders instead of failing.
                        LorroDorVelvaZoContent(
                            title = state.title ?: "",
                            duration = getPackageDuration(state.packageDuration),
                            packagePrice = state.packagePrice ?: "",
                            packageOldPrice = state.packageOldPrice ?: "",
                            count = state.packageMinutes ?: 0,
                            subscriptionPrice = state.subscriptionPrice ?: "",
                            tier = state.availableSubscriptionType
                        )
                    }

                }
                Spacer(Modifier.height(DesignSystem.spacing.screen.section))
                // The legal text stays below the animated block in both the loading and the loaded
                // state.
                LorroDorVelvaZoLegalText(
                    isActive = state.isCashbackAvailable,
                    type = state.availableSubscriptionType,
                    onEvent = onEvent
                )
                // Leaves room so the end of the content is not hidden under the buttons
                Spacer(Modifier.height(with(density) { height.toDp() }))
            }
        }
        // The gradient's endY is half the measured height. For example, with a 300 px block the
        // background fades from transparent at the top to fully opaque at 150 px and stays opaque
        // below that.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { height = it.height }
                // Fades the scrolled content out behind the buttons
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, DesignSystem.colors.background.primary),
                        endY = height / 2f
                    )
                )
                .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                .padding(vertical = DesignSystem.spacing.screen.item),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.spacing.screen.item)
        ) {
            // Button states come straight from the screen state, and each tap only emits an event.
            PrimaryButton(
                text = stringResource(ResourceIds.takeComboButton),
                state = state.primaryButtonState,
                onClick = { onEvent(TariffOfferEvent.OnTakeComboClick)  }
            )
            // Declining emits OnDeclineComboClick, and the screen leaves the handling to the
            // event's receiver.
            SecondaryButton(
                text = stringResource(ResourceIds.declineComboButton),
                state = state.secondaryButtonState,
                onClick = { onEvent(TariffOfferEvent.OnDeclineComboClick)  }
            )
        }
    }
}

@Composable
private fun getPackageDuration(
    duration: LorroDorVelvaZoResponse.Duration?
): String {
    // A null duration, or a null count inside it, becomes 0, which is still passed to the plural
    // lookup.
    val durationValue = duration?.duration ?: 0
    // The when has no else branch, so it must list every Type value. Example: DAYS with 3 selects
    // the days plural for quantity 3 and inserts it into packageDurationFormat. A null duration
    // yields an empty string.
    return when (duration?.type) {
        LorroDorVelvaZoResponse.Duration.Type.DAYS -> {
            stringResource(ResourceIds.packageDurationFormat,
                pluralStringResource(PluralIds.days, durationValue, durationValue))
        }
        LorroDorVelvaZoResponse.Duration.Type.HOURS -> {
            stringResource(ResourceIds.packageDurationFormat,
                pluralStringResource(PluralIds.hours, durationValue, durationValue))
        }
        null -> ""
    }
}
