/*
 * Builds the wallet replenishment screen in Compose from one ReplenishState and passes user
 * actions up through onEvent. A top bar wraps a Scaffold: its bottom bar holds the submit area,
 * and its scrollable body shows the payment-method picker, the amount field and, in most cases,
 * the bonus-packet carousel. One derived flag, true when MTS cashback is chosen with the APS
 * method, changes several children at once. While the APS confirmation URL loads, a full-screen
 * loader is drawn over everything.
 */
package app.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.topbar.TopBarContainer
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import app.config.DesignSystem
import app.wallet.replenish.ReplenishMethod
import app.wallet.replenish.ReplenishState
import wallet.replenishment.BottomView
import wallet.replenishment.view.ReplenishmentMethodView
import wallet.bonuses.BonusesPacketsCarouselView
import wallet.amountentry.AmountEnteringView
import app.subscription4.PaymentMethod
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent.OnBackClick
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent.OnValueChange
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.getApsView

@Composable
fun ReplenishView(state: ReplenishState, onEvent: (ReplenishmentEvent) -> Unit) {
    // The body's verticalScroll and the top bar's scrollValue lambda share this state, so both
    // read the same offset.
    val scrollState = rememberScrollState()

    // Keyed on both fields, so it is recomputed only when one of them changes. Example:
    // selectedAps = MTS_CASHBACK with replenishMethod = APS gives true. That hides the card type
    // in the bottom bar, switches the method view to a title formatted with mtsCashbackBalance,
    // passes isEmpty = true to the amount field and drops the bonus carousel. Any other pair gives
    // false.
    val isMtsCashbackWithAps = remember(state.selectedAps, state.replenishMethod) {
        state.selectedAps == PaymentMethod.MTS_CASHBACK && state.replenishMethod == ReplenishMethod.APS
    }

    // BottomView and ReplenishmentMethodView both receive this same focus manager and coroutine
    // scope.
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()

    TopBarContainer(
        stringResource(ResourceIds.replenish_title),
        true,
        onBackClick = { onEvent(OnBackClick) },
        scrollValue = { scrollState.value }
    ) {
        // navigationBarsPadding and imePadding keep the Scaffold clear of the navigation bar and
        // the keyboard. The Box also lets the loader below stack on top of the Scaffold.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .imePadding()
                .testId("ReplenishScreen")
        ) {
            // The replenish button shows when the default card is anything other than
            // NoCardViewData or when an APS method is selected. With neither, it is hidden.
            Scaffold(
                bottomBar = {
                    BottomView(
                        modifier = Modifier,
                        replenishmentBonus = state.replenishmentBonus,
                        isShowReplenishmentButton = (state.defaultCard !is CardViewData.NoCardViewData) || state.selectedAps != null,
                        isCardTypeShown = !isMtsCashbackWithAps,
                        focusManager = focusManager,
                        scope = scope,
                        onEvent = onEvent
                    )
                }
            ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(scrollState)
                    .background(DesignSystem.colors.background.primary),
                verticalArrangement = Arrangement.Top
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = DesignSystem.dimensions.spacing.medium),
                    verticalArrangement = Arrangement.Center
                ) {
                    ReplenishmentMethodView(
                        defaultCardView = state.defaultCard,
                        view = state.selectedAps?.getApsView(),
                        replenishMethod = state.replenishMethod,
                        formatArg = state.mtsCashbackBalance,
                        withFormattedTitle = isMtsCashbackWithAps,
                        isLoading = state.isPaymentMethodLoading,
                        onEvent = onEvent,
                        focusManager = focusManager,
                        coroutineScope = scope
                    )

                    // maxAmount always gets the cashback balance, but isEmpty is true only in the
                    // MTS cashback case. isMinimalVisible follows the field's focus flag from the
                    // state.
                    AmountEnteringView(
                        textFieldValue = state.textFieldValue,
                        currency = state.currency,
                        minimalValue = state.minimalValueString,
                        maximumValue = state.maximumValueString,
                        isBelowMinimum = state.isSmallValue,
                        isAboveMaximum = state.isBigValue,
                        isEmpty = isMtsCashbackWithAps,
                        maxAmount = state.mtsCashbackBalance,
                        isMinimalVisible = state.isFieldFocused,
                        onValueChange = { onEvent(OnValueChange(it)) }
                    )

                    if (!isMtsCashbackWithAps) {
                        BonusesPacketsCarouselView(
                            bonusPackets = state.bonuses,
                            onEvent = onEvent
                        )
                    }
                }
            }

            }

            // Declared after the Scaffold in the same Box, so it draws on top of it. With
            // fillMaxSize and an opaque primary background, it covers the whole form while the
            // confirmation URL loads.
            if (state.isApsConfirmUrlLoading) {
                Box(
                    modifier = Modifier.fillMaxSize().background(DesignSystem.colors.background.primary),
                    contentAlignment = Alignment.Center
                ) {
                    ProcessingLoader(ProcessingState.Loading)
                }
            }
        }
    }
}
