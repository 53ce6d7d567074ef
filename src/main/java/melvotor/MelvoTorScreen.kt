/*
 * Draws the payment method selection screen from a payment-methods view model and turns the
 * model's one-shot effects into navigation. State flows one way: the view model's state picks what
 * to draw, and user input goes back through handleEvent. Each effect goes to handleSideEffect.
 * There it either comes back to the model as an action, starts an external view intent, shows a
 * toast, or opens another screen through a router on the activity's supportFragmentManager. Most
 * routers run only after the back stack is popped.
 */
package melvotor

import yookassa.YookassaRouter
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.cardbinding3.CardBindingNavigator
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import app.webview2.WebViewRouter
import auth.navigation.AuthNavigator
import feature.paymentmethods.selection.PaymentAction
import feature.paymentmethods.selection.PaymentMethodsViewModel
import feature.paymentmethods.selection.PaymentEffect
import fragmentcallbacks.FragmentListener
import ru.altavan.feature_mercado_card_binding.api.ZalreVikBindingRouter
import bepaid.WebViewBePaidRouter
import org.koin.compose.koinInject
import payment.acquiring.AcquiringBankProcessingLauncher
import payment3.PaymentLauncher
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument
import ui.compose.systemBarsConfiguration
import mtspay.MtsPayProcessingRouter

/**
 * Every router parameter defaults to a Koin lookup, so callers normally pass only the view model
 * and the hosting fragment, and other instances can be passed in explicitly.
 */
@Composable
fun MelvoTorScreen(
    viewModel: PaymentMethodsViewModel,
    fragment: BaseFragment,
    cardBindingRouter: CardBindingNavigator = koinInject(),
    paymentLauncher: PaymentLauncher = koinInject(),
    yookassaRouter: YookassaRouter = koinInject(),
    webViewBePaidRouter: WebViewBePaidRouter = koinInject(),
    webViewRouter: WebViewRouter = koinInject(),
    mainScreenRouter: FragmentListener = koinInject(),
    mtsPayProcessingRouter: MtsPayProcessingRouter = koinInject(),
    acquiringBankProcessingLauncher: AcquiringBankProcessingLauncher = koinInject(),
    zalreVikBindingRouter: ZalreVikBindingRouter = koinInject(),
    authNavigator: AuthNavigator = koinInject(),
) {
    // The state is read through a delegate, so each access below reads the latest collected value
    // rather than a snapshot taken once.
    val state by viewModel.collectAsState()

    // viewModel::handleEvent is passed along so that some effects can loop straight back into the
    // model as new actions instead of navigating.
    viewModel.collectSideEffect { effect ->
        handleSideEffect(
            effect = effect,
            fragment = fragment,
            onEvent = viewModel::handleEvent,
            cardBindingRouter = cardBindingRouter,
            ecommpayRouter = paymentLauncher,
            yookassaRouter = yookassaRouter,
            webViewBePaidRouter = webViewBePaidRouter,
            webViewAcquiringRouter = webViewRouter,
            mainScreenRouter = mainScreenRouter,
            mtsPayProcessingRouter = mtsPayProcessingRouter,
            acquiringBankProcessingRouter = acquiringBankProcessingLauncher,
            zalreVikBindingRouter = zalreVikBindingRouter,
            authRouter = authNavigator
        )
    }

    // Only the RECURRING_WITH_HOLDS case draws anything; every other case leaves the content
    // empty, though system bars are still configured below.
    when (state.paymentCase) {
        MelvoTorCase.RECURRING_WITH_HOLDS -> {
            MelvoTorView(
                paymentMethods = state.paymentMethods,
                cardMethod = state.cardMethod,
                showLaterButton = state.isFirstShown,
                showBackButton = state.trigger,
                mtsPayOptions = state.mtsPayMiniWidgetOptions,
                onEvent = viewModel::handleEvent
            )
        }
        else -> {}
    }

    // This runs on every composition, whatever payment case is active.
    systemBarsConfiguration()
}

/**
 * Takes each router as a plain argument, so it holds no state of its own and does its work by
 * reading the effect and calling out.
 */
private fun handleSideEffect(
    effect: PaymentEffect,
    fragment: BaseFragment,
    onEvent: (PaymentAction) -> Unit,
    cardBindingRouter: CardBindingNavigator,
    ecommpayRouter: PaymentLauncher,
    yookassaRouter: YookassaRouter,
    webViewBePaidRouter: WebViewBePaidRouter,
    webViewAcquiringRouter: WebViewRouter,
    mainScreenRouter: FragmentListener,
    mtsPayProcessingRouter: MtsPayProcessingRouter,
    acquiringBankProcessingRouter: AcquiringBankProcessingLauncher,
    zalreVikBindingRouter: ZalreVikBindingRouter,
    authRouter: AuthNavigator,
    ) {
    when (effect) {
        // The Tinkoff Pay and Sber Pay selections carry no data and become matching actions, so
        // their handling stays in the view model.
        PaymentEffect.OnTinkoffPaySelected -> onEvent(PaymentAction.OnTinkoffPaySelected)
        PaymentEffect.OnSberPaySelected -> onEvent(PaymentAction.OnSberPaySelected)
        is PaymentEffect.OnMtsPaySelected -> onEvent(PaymentAction.OnProcessMtsPayBinding(effect.method))
        is PaymentEffect.OpenRedirectUrl -> {
            // Uri.parse does not validate the string; a malformed or unhandled URL only fails at
            // startActivity. runCatching there swallows any exception, including one from
            // requireActivity on a detached fragment.
            val uri: Uri = Uri.parse(effect.url)
            val redirectIntent = Intent(Intent.ACTION_VIEW, uri)
            // A missing handler for the URL is ignored
            runCatching { fragment.requireActivity().startActivity(redirectIntent) }
        }
        is PaymentEffect.ShowErrorToast -> {
            // Shows the effect's message as a red toast; the screen stays where it is.
            createFragmentToast(fragment, ToastMessage.RedMessage(effect.message))
        }
        is PaymentEffect.OpenAcquiringWebView -> {
            // Most screen-opening branches call f1 on the activity's fragment manager before the
            // router runs. ShowMap, ShowVelviTix and OpenBankProcessingScreen do not.
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // popBackStack removes the top back stack entry first, then the router opens the next
            // screen on the same fragment manager.
            webViewAcquiringRouter.showWebViewAcquiring(
                fragment.requireActivity().supportFragmentManager,
                effect.isFirstShown
            )
        }
        is PaymentEffect.OpenBePaidCardBinding -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // The BePaid argument is always Acquiring(true), whatever isFirstShown is; only
            // bePaidType comes from the effect.
            webViewBePaidRouter.open(
                fragment.requireActivity().supportFragmentManager,
                WebViewBePaidArgument.Acquiring(true),
                effect.bePaidType
            )
        }

        is PaymentEffect.OpenCloudpaymentsCardBinding -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // The second argument is always null here, and only isFirstShown varies.
            cardBindingRouter.showCardBinding(
                fragment.requireActivity().supportFragmentManager,
                null,
                effect.isFirstShown
            )
        }

        is PaymentEffect.OpenEcommpayCardBinding -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // The effect's argument object is handed to the launcher unchanged.
            ecommpayRouter.launch(
                fragment.requireActivity().supportFragmentManager,
                effect.obdetorArgument
            )
        }

        is PaymentEffect.OpenYookassaCardBinding -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // isFirstShown is passed on under the name isFromAuthMelvoTor.
            yookassaRouter.show(
                fragment.requireActivity().supportFragmentManager,
                yookassaUrl = effect.yookassaUrl,
                isFromAuthMelvoTor = effect.isFirstShown
            )
        }

        is PaymentEffect.ShowMap -> {
            // No popBackStack here, so this handler leaves the back stack as it is before handing
            // the manager to the listener.
            mainScreenRouter.onFragmentReady(
                fragment.requireActivity().supportFragmentManager
            )
        }

        is PaymentEffect.ShowVelviTix -> {
            // Also opened without popping; only isSkipScreen comes from the effect.
            authRouter.showVelviTix(
                fragment.requireActivity().supportFragmentManager,
                effect.isSkipScreen
            )
        }

        is PaymentEffect.OnOpenMtsPayProcessingScreen -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // The four effect fields are copied one-for-one into MtsPayProcessingArgument.
            mtsPayProcessingRouter.show(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = MtsPayProcessingArgument(
                    bindingState = effect.bindingState,
                    isFromAuth = effect.isFromAuth,
                    isFromWidget = effect.isFromWidget,
                    sessionId = effect.sessionId,
                )
            )
        }

        is PaymentEffect.OpenBankProcessingScreen -> {
            // Opened without popping, unlike the other processing screen; isFirstShown is passed
            // on as isFromAuth.
            acquiringBankProcessingRouter.show(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = AcquiringBankProcessingArgument(
                    acquiringBankType = effect.acquiringBankType,
                    bankRedirectUrl = effect.bankRedirectUrl,
                    isFromAuth = effect.isFirstShown
                )
            )
        }
        is PaymentEffect.OpenZalreVikBinding -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // Only publicId and isFirstShown come from the effect; the null and false arguments
            // are fixed for every call.
            zalreVikBindingRouter.showCardBinding(
                fragment.requireActivity().supportFragmentManager,
                effect.publicId,
                null,
                false,
                effect.isFirstShown
            )
        }

        is PaymentEffect.OnBackClick -> {
            // Back navigation is just a pop, with no router call.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
