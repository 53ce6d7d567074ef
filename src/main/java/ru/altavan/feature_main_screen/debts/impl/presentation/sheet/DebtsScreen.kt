/*
 * Renders the debts bottom sheet from the presenter's state and turns its one-shot side effects
 * into navigation. State flows from the presenter into DebtsView, user events go back through
 * handleEvent, and each ScreenEffect the presenter emits is handled here to close the sheet, open
 * card selection, start payment or open replenishment. The routers and payment launcher come from
 * Koin unless passed in.
 */
package ru.altavan.feature_main_screen.debts.impl.presentation.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.payment3.PaymentLauncher
import wallet.WalletRouter
import cardSelect.CardSelectRouter
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import debts.view.DebtsView
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_pay.api.PayType

@Composable
internal fun DebtsScreen(
    viewModel: DebtSheetPresenter,
    bottomSheet: DebtsBottomSheet,
    cardSelectRouter: CardSelectRouter = koinInject(),
    paymentLauncher: PaymentLauncher = koinInject(),
    walletRouter: WalletRouter = koinInject()
) {
    val state by viewModel.collectAsState()
    // The cast throws ClassCastException unless the screen is hosted in a FragmentActivity, whose
    // fragment manager the payment and replenish screens need.
    val activity = LocalContext.current as FragmentActivity
    // Coroutines launched in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    DebtsView(state) { viewModel.handleEvent(it) }

    viewModel.collectSideEffect { effect ->
        when (effect) {
            ScreenEffect.Dismiss -> bottomSheet.collapseAndClose()
            ScreenEffect.ShowSelectCard -> {
                scope.launch {
                    cardSelectRouter.show(
                        bottomSheet.requireActivity(),
                        CardSelectSheetArgument(entryPoint = "debt_sheet")
                    )
                }
            }

            ScreenEffect.ShowPay -> {
                // The sheet is closed first, and payment then opens on the activity's fragment
                // manager rather than inside the sheet.
                bottomSheet.collapseAndClose(false)
                paymentLauncher.show(activity.supportFragmentManager, PayType.Debt.instance)
            }

            ScreenEffect.OpenReplenishScreen -> {
                // Unlike ShowPay, the sheet stays open underneath the replenish screen.
                walletRouter.showReplenish(activity.supportFragmentManager)
            }
        }
    }
}
