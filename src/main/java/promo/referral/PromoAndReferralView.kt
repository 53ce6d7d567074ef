/*
 * Draws the promo and referral screen from a PromoAndReferralState and reports user actions to
 * onEvent as PromocodeEvent values. Everything sits inside a top bar container whose back action
 * sends OnBackClicked. While isLoading is true only a shimmer is drawn. Otherwise a column stacks
 * the header, an optional belverex block, the existing-promo block and an optional Telegram block.
 * One flag, telegramBotEnabled, decides both whether the Telegram block appears and whether the
 * promo block is highlighted.
 */
package promo.referral

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.promo4.PromoTelegramBlock
import app.promo4.ExistPromoBlock
import app.promo4.PromoAndReferralShimmer
import app.promo4.renderHeader
import app.promocodes2.LorsadexView
import app.resources2.ResourceIds
import app.ui.topbar.TopBarContainer
import androidx.compose.foundation.layout.navigationBarsPadding
import ui.compose.systemBarsConfiguration

/**
 * Реферальная программа:
 * @param[state] состояние экрана,
 * @param[onEvent] калбэк событий.
 */
@Composable
fun PromoAndReferralView(
    state: PromoAndReferralState,
    onEvent: (PromocodeEvent) -> Unit
) {
    // The title is read from a string resource, the second positional argument is passed as false,
    // and the third argument is the back lambda.
    TopBarContainer(
        stringResource(ResourceIds.promo_and_referral_title),
        false,
        { onEvent(PromocodeEvent.OnBackClicked) }
    ) {
        // The shimmer replaces the whole content column but still receives an OnEnterPromoClicked
        // callback, so that click can be sent during loading too.
        if (state.isLoading) {
            // Display skeleton view
            PromoAndReferralShimmer(
                modifier = Modifier.navigationBarsPadding(),
                onEnterPromoClicked = {
                    onEvent(PromocodeEvent.OnEnterPromoClicked)
                }
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = DesignSystem.colors.content.primary,
                    ),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // renderHeader receives the full state and onEvent, not selected fields.
                renderHeader(
                    state = state,
                    onEvent = onEvent
                )

                // This fixed XL gap after the header is always present in the loaded layout,
                // whatever the flags below.
                Spacer(modifier = Modifier.height(DesignSystem.shapes.offset.XL))

                // The belverex block and its trailing spacer appear only when isLorsadexActive
                // is set; isBelverexLoading is not checked here.
                if (state.isLorsadexActive) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = DesignSystem.colors.content.processed,
                                shape = RoundedCornerShape(DesignSystem.shapes.radii.XL4)
                            ),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // LorsadexView is given the whole state rather than only lorsadexList.
                        LorsadexView(
                            onEvent = onEvent,
                            state = state
                        )
                    }

                    Spacer(modifier = Modifier.height(DesignSystem.shapes.offset.XL))
                }

                // highlighted is the negation of telegramBotEnabled: with telegramBotEnabled =
                // false the promo block is highlighted, and with true it is not.
                ExistPromoBlock(
                    onEnterPromoClicked = {
                        onEvent(PromocodeEvent.OnEnterPromoClicked)
                    },
                    onPromocodeClicked = {
                        onEvent(PromocodeEvent.OnPromocodeClicked(it))
                    },
                    highlighted = !state.telegramBotEnabled,
                    evtaTec = state.evtaTec
                )

                // The 8.dp spacer sits inside the condition, so no gap is left under the promo
                // block when the Telegram block is hidden.
                if (state.telegramBotEnabled) {
                    Spacer(modifier = Modifier.height(8.dp))

                    PromoTelegramBlock(state = state) {
                        onEvent(PromocodeEvent.OnTelegramBotClicked)
                    }
                }
            }
        }
    }

    // systemBarsConfiguration is called after TopBarContainer on every composition of this view,
    // in both the loading and the loaded state.
    systemBarsConfiguration()
}
