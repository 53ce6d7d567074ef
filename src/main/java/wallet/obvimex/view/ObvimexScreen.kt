/*
 * Displays an operation inside a bottom sheet and turns the view model's one-off effects into
 * navigation. The composable reads the current state and renders ObvimexView only when an
 * operation is present. UI events go straight back to the view model. Effects are passed to a
 * separate handler that opens help, a receipt web page, or a wallet QR code, each through the host
 * activity's fragment manager.
 */
package wallet.obvimex.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.help.HelpNavigator
import app.resources2.ResourceIds
import composeRuntime.ComposableHost
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.Effect
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.ObvimexBottomSheet
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.ObvimexSheetViewModel
import wallet.WalletRouter

@Composable
fun ObvimexScreen(
    sheet: ObvimexBottomSheet,
    viewModel: ObvimexSheetViewModel,
    helpRouter: HelpNavigator = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    walletRouter: WalletRouter = koinInject()
) {
    val uiState = viewModel.collectAsState().value
    // The cast throws if the composition's context is not a FragmentActivity; every router call
    // below needs its supportFragmentManager.
    val activity = LocalContext.current as FragmentActivity

    ComposableHost {
        uiState.operationView?.let { operation ->
            ObvimexView(
                operationView = operation,
                isQrCodeVisible = uiState.isQrDataAvailable,
                onEvent = { event ->
                    viewModel.handleEvent(event)
                }
            )
        }
    }

    viewModel.collectSideEffect { effect ->
        handleSideEffect(
            effect = effect,
            activity = activity,
            sheet = sheet,
            helpRouter = helpRouter,
            webViewRouter = webViewRouter,
            walletRouter = walletRouter
        )
    }
}

private fun handleSideEffect(
    effect: Effect,
    activity: FragmentActivity,
    sheet: ObvimexBottomSheet,
    helpRouter: HelpNavigator,
    webViewRouter: WebNavigator,
    walletRouter: WalletRouter
) {
    when (effect) {
        is Effect.OpenHelp -> {
            helpRouter.openHelp(activity.supportFragmentManager, HelpArgument())
        }
        is Effect.OpenReceipt -> {
            // A receipt effect without a URL does nothing. Otherwise the page opens with a title
            // taken from the sheet's string resources.
            effect.receiptUrl?.let { url ->
                webViewRouter.openWebPage(
                    activity.supportFragmentManager,
                    url,
                    sheet.getString(ResourceIds.receipt_title)
                )
            }
        }
        is Effect.OpenQrCode -> {
            walletRouter.showWalletQrCode(activity.supportFragmentManager, effect.argument)
        }
    }
}
