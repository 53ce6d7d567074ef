/*
 * Renders the activation bottom sheet's content from the view model's state and sends UI events
 * back to the view model's onEvent. One-shot side effects from the same view model go to
 * handleEffect, which maps each effect to a router, dialog launcher or help navigator. Those
 * collaborators come from Koin unless they are passed in. Every navigation call gets its
 * FragmentManager or activity through sheet.requireActivity().
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import activation.ActivationView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import payment.cardselect.CardSelectRouter
import app.counteroffer.dialog.DialogLauncher
import app.help.HelpNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import router.StartRideRouter

@Composable
internal fun ActivationScreen(
    viewModel: ActivationViewModel,
    bottomSheet: ActivationBottomSheet,
    startRideRouter: StartRideRouter = koinInject(),
    dialogLauncher: DialogLauncher = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    helpNavigator: HelpNavigator = koinInject()
) {

    // Reading .value during composition makes this composable recompose whenever the view model
    // publishes a new state.
    val state = viewModel.collectAsState().value
    // This scope is bound to the composition, so the coroutines launched for ShowMap and
    // ChangePaymentMethod are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    ActivationView(
        state = state,
        onEvent = viewModel::onEvent
    )

    // Effects are handled once as they arrive, while state is redrawn on every change.
    viewModel.collectSideEffect {
        handleEffect(
            effect = it,
            sheet = bottomSheet,
            startRideRouter = startRideRouter,
            dialogLauncher = dialogLauncher,
            coroutineScope = coroutineScope,
            cardSelectRouter = cardSelectRouter,
            helpNavigator = helpNavigator
        )
    }
}

/**
 * ShowMap, ShowStartRide and CloseScreen close the sheet, while ShowQrScanner, ChangePaymentMethod
 * and ShowHelp open their target over it and leave it open.
 */
private fun handleEffect(
    effect: ActivationEffect,
    sheet: ActivationBottomSheet,
    startRideRouter: StartRideRouter,
    dialogLauncher: DialogLauncher,
    coroutineScope: CoroutineScope,
    cardSelectRouter: CardSelectRouter,
    helpNavigator: HelpNavigator
) {
    when (effect) {
        is ActivationEffect.ShowMap -> coroutineScope.launch {
            // The sheet is closed only after showDialog returns.
            dialogLauncher.showDialog(sheet.requireActivity().supportFragmentManager)
            sheet.collapseAndClose()
        }

        is ActivationEffect.ShowStartRide -> {
            // The start-ride sheet is shown on the same activity's fragment manager before this
            // sheet collapses and closes.
            startRideRouter.showStartRideSheet(
                sheet.requireActivity().supportFragmentManager,
                StartRideArgument(
                    rateId = effect.rateId,
                    transportId = effect.transportId,
                    isFromQr = effect.isFromQr ?: false
                )
            )
            sheet.collapseAndClose()
        }

        ActivationEffect.CloseScreen -> sheet.collapseAndClose()

        ActivationEffect.ShowQrScanner -> dialogLauncher.showDialogWithScan(
            fragmentManager = sheet.requireActivity().supportFragmentManager,
            scanFromPowerStation = false
        )

        // Card selection runs in a coroutine from the composition scope, with bonuses shown and
        // entry point "start_ride".
        ActivationEffect.ChangePaymentMethod -> coroutineScope.launch {
            coroutineScope.launch {
                cardSelectRouter.selectCard(
                    activity = sheet.requireActivity(),
                    argument = CardSelectSheetArgument(
                        showBonuses = true,
                        entryPoint = "start_ride"
                    )
                )
            }
        }

        ActivationEffect.ShowHelp -> {
            helpNavigator.openHelp(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                argument = HelpArgument()
            )
        }
    }
}
