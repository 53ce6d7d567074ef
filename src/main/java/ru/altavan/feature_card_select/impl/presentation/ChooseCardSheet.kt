/*
 * Shows the card-selection screen inside a bottom sheet and turns the view model's side effects
 * into navigation, toasts, external links and fragment results. User actions from ChooseCardView
 * go to viewModel.handleEvent, and the view model answers with CardSelectEvent side effects that
 * ChooseCardSheet collects and passes to handleEffect. Some effects loop back into the view model
 * as CardSelectIntent values. Others publish results through the activity's supportFragmentManager
 * under fixed string keys, so listeners must register on that manager with the same keys. Every
 * router defaults to a Koin lookup and can be passed in directly instead.
 */
package ru.altavan.feature_card_select.impl.presentation

import app.webview2.WebViewRouter
import payment.acquiring.AcquiringBankProcessingLauncher
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import theme.AppTheme
import bepaid.WebViewBePaidRouter
import app.cardbinding3.CardBindingNavigator
import payment3.PaymentLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.feature_mercado_card_binding.api.ZalreVikBindingRouter
import mtspay.MtsPayProcessingRouter
import org.koin.compose.koinInject
import selector.PaymentMethodSelectorApi
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument
import wallet.WalletRouter
import yookassa.YookassaRouter
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument

@Composable
internal fun ChooseCardSheet(
    bottomSheet: CardSelectBottomSheet,
    viewModel: CardSelectViewModel,
    cardBindingRouter: CardBindingNavigator = koinInject(),
    ecommpayRouter: PaymentLauncher = koinInject(),
    walletRouter: WalletRouter = koinInject(),
    yookassaRouter: YookassaRouter = koinInject(),
    webViewBePaidRouter: WebViewBePaidRouter = koinInject(),
    webViewAcquiringRouter: WebViewRouter = koinInject(),
    mtsPayProcessingRouter: MtsPayProcessingRouter = koinInject(),
    acquiringBankProcessingRouter: AcquiringBankProcessingLauncher = koinInject(),
    zalreVikBindingRouter: ZalreVikBindingRouter = koinInject(),
    paymentMethodSelector: PaymentMethodSelectorApi = koinInject()
) {
    // The cast throws ClassCastException unless the composition is hosted by a FragmentActivity,
    // and every router call below needs that activity's supportFragmentManager.
    val activity = LocalContext.current as FragmentActivity
    // State is read through the delegate, so ChooseCardView is given the current value each time
    // it recomposes.
    val state by viewModel.collectAsState()
    // This scope is tied to this composable and is handed to handleEffect for its one suspending
    // call.
    val scope = rememberCoroutineScope()

    // Each side effect is handed to handleEffect, which is a plain function and not a composable,
    // so every router and the scope are passed in explicitly.
    viewModel.collectSideEffect { effect ->
        handleEffect(
            bottomSheet = bottomSheet,
            event = effect,
            activity = activity,
            viewModel = viewModel,
            cardBindingRouter = cardBindingRouter,
            ecommpayRouter = ecommpayRouter,
            walletRouter = walletRouter,
            yookassaRouter = yookassaRouter,
            webViewBePaidRouter = webViewBePaidRouter,
            webViewAcquiringRouter = webViewAcquiringRouter,
            mtsPayProcessingRouter = mtsPayProcessingRouter,
            acquiringBankProcessingRouter = acquiringBankProcessingRouter,
            zalreVikBindingRouter = zalreVikBindingRouter,
            paymentMethodSelector = paymentMethodSelector,
            scope = scope
        )
    }

    AppTheme {
        ChooseCardView(state = state, onEvent = { viewModel.handleEvent(it) })
    }
}

/**
 * Each event either closes the sheet, goes back to the view model as an intent, opens another
 * screen, opens an external link or publishes a fragment result.
 */
private fun handleEffect(
    bottomSheet: CardSelectBottomSheet,
    event: CardSelectEvent,
    activity: FragmentActivity,
    viewModel: CardSelectViewModel,
    cardBindingRouter: CardBindingNavigator,
    ecommpayRouter: PaymentLauncher,
    walletRouter: WalletRouter,
    yookassaRouter: YookassaRouter,
    webViewBePaidRouter: WebViewBePaidRouter,
    webViewAcquiringRouter: WebViewRouter,
    mtsPayProcessingRouter: MtsPayProcessingRouter,
    acquiringBankProcessingRouter: AcquiringBankProcessingLauncher,
    zalreVikBindingRouter: ZalreVikBindingRouter,
    paymentMethodSelector: PaymentMethodSelectorApi,
    scope: CoroutineScope
) {
    when (event) {
        CardSelectEvent.Close -> {
            bottomSheet.collapseAndClose()
        }

        // These three effects only become intents again, so the view model decides what actually
        // happens.
        CardSelectEvent.AddCard -> viewModel.handleEvent(CardSelectIntent.AddCard)
        CardSelectEvent.OnUpdateCards -> viewModel.handleEvent(CardSelectIntent.CardsUpdated)
        CardSelectEvent.OnFetchData -> viewModel.handleEvent(CardSelectIntent.LoadCards)
        CardSelectEvent.OpenWallet -> {
            walletRouter.showWalletScreen(activity.supportFragmentManager)
        }

        is CardSelectEvent.OpenObdetor -> {
            // Most branches that open another flow collapse the sheet first, but OpenWallet,
            // OpenWebViewBePaid, OpenMtsPay, OpenAcquiringBank and SelectPaymentMethod leave it
            // open.
            bottomSheet.collapseAndClose()
            ecommpayRouter.launch(activity.supportFragmentManager, event.argument)
        }

        is CardSelectEvent.OpenZalreVik -> {
            bottomSheet.collapseAndClose()
            // The source literal "menu" matches the one passed to cardBindingRouter in OpenMenu.
            zalreVikBindingRouter.showCardBinding(
                fragmentManager = activity.supportFragmentManager,
                publicId = event.publicId,
                source = "menu"
            )
        }

        CardSelectEvent.OpenMenu -> {
            bottomSheet.collapseAndClose()
            cardBindingRouter.showCardBinding(activity.supportFragmentManager, "menu")
        }

        is CardSelectEvent.ShowToast -> {
            // The toast is attached to the bottom sheet fragment and shows the event's message in
            // the red style.
            bottomSheet.createFragmentToast(ToastMessage.RedMessage(event.message))
        }

        is CardSelectEvent.OpenYookassa -> {
            bottomSheet.collapseAndClose()
            yookassaRouter.show(
                fragmentManager = activity.supportFragmentManager,
                yookassaUrl = event.url
            )
        }

        is CardSelectEvent.OpenWebViewBePaid -> {
            // The argument is always WebViewBePaidArgument.Acquiring(), and only the type comes
            // from the event.
            webViewBePaidRouter.open(activity.supportFragmentManager, WebViewBePaidArgument.Acquiring(), event.type)
        }

        is CardSelectEvent.OpenWebViewAcquiring -> {
            bottomSheet.collapseAndClose()
            webViewAcquiringRouter.showWebViewAcquiring(
                fragmentManager = activity.supportFragmentManager
            )
        }

        is CardSelectEvent.SelectMethod -> viewModel.handleEvent(CardSelectIntent.AddPaymentMethodTapped(type = event.method))
        // An empty bundle means the key alone carries the signal. requireActivity throws
        // IllegalStateException if the sheet is no longer attached to an activity.
        CardSelectEvent.CardDeleted -> {
            bottomSheet.requireActivity()
                .supportFragmentManager
                .setFragmentResult("CARD_DELETED_RESULT", bundleOf())
        }

        // This uses the same key as ApsChanged. The only difference is that the result is set
        // first and the sheet then collapses.
        CardSelectEvent.ApsChangedAndClose -> {
            bottomSheet.requireActivity()
                .supportFragmentManager
                .setFragmentResult("APS_CHANGED_RESULT", bundleOf())
            bottomSheet.collapseAndClose()
        }

        CardSelectEvent.ApsChanged -> {
            bottomSheet.requireActivity()
                .supportFragmentManager
                .setFragmentResult("APS_CHANGED_RESULT", bundleOf())
        }

        is CardSelectEvent.CardChanged -> {
            // The card travels in the bundle, so its type must be one that bundleOf accepts;
            // otherwise bundleOf throws IllegalArgumentException.
            bottomSheet.requireActivity()
                .supportFragmentManager
                .setFragmentResult("CARD_CHANGED_RESULT", bundleOf("CARD_CHANGED_RESULT_VALUE" to event.card))
        }

        is CardSelectEvent.KaspiRedirect -> {
            // The redirect URL is given to the listener as a result instead of being opened here,
            // unlike OpenUrl.
            bottomSheet.requireActivity()
                .supportFragmentManager
                .setFragmentResult("KASPI_REDIRECT_RESULT", bundleOf("KASPI_REDIRECT_URL" to event.url))
            bottomSheet.collapseAndClose()
        }

        is CardSelectEvent.MtsCashbackSelected -> {
            // The selected amount goes back under the VALUE key, and the sheet then closes.
            bottomSheet.requireActivity()
                .supportFragmentManager
                .setFragmentResult("MTS_CASHBACK_SELECT_RESULT", bundleOf("MTS_CASHBACK_SELECT_RESULT_VALUE" to event.amount))
            bottomSheet.collapseAndClose()
        }

        is CardSelectEvent.OpenUrl -> {
            // ACTION_VIEW lets the system pick an app for the parsed URL.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(event.url))
            // Failures (e.g. no app to handle the link) are ignored
            runCatching {
                bottomSheet.requireActivity().startActivity(intent)
            }
        }

        is CardSelectEvent.OpenMtsPay -> {
            // MtsPayProcessingArgument is built positionally, so the order of the binding state,
            // the two false flags and the session id must match its constructor.
            mtsPayProcessingRouter.show(
                fragmentManager = activity.supportFragmentManager,
                argument = MtsPayProcessingArgument(
                    event.bindingState,
                    false,
                    false,
                    event.sessionId
                )
            )
        }

        is CardSelectEvent.OpenAcquiringBank -> {
            // The bank type and redirect URL are passed positionally in the order
            // AcquiringBankProcessingArgument declares them.
            acquiringBankProcessingRouter.show(
                fragmentManager = activity.supportFragmentManager,
                argument = AcquiringBankProcessingArgument(
                    event.acquiringBankType,
                    event.bankRedirectUrl
                )
            )
        }

        is CardSelectEvent.SelectPaymentMethod -> {
            // showMelvoTorScreen is suspending, so it runs in the scope remembered
            // by ChooseCardSheet and is cancelled when that composable leaves composition.
            scope.launch {
                // The entry point "card_select" tells the selector which screen opened it.
                paymentMethodSelector.showMelvoTorScreen(
                    activity = activity,
                    fragmentManager = activity.supportFragmentManager,
                    paymentMethods = event.argument,
                    entryPoint = "card_select"
                )
            }
        }
    }
}
