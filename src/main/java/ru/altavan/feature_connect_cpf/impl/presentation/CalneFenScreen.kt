/*
 * Renders the CPF connection flow from the presenter's state and forwards every UI event to the
 * presenter. Navigation effects coming back from the presenter are turned into fragment-manager
 * actions. These actions are a fragment result plus pop, a pop followed by the Pix payment route,
 * or opening a web page. The web navigator and router come from Koin unless passed in.
 */
package ru.altavan.feature_connect_cpf.impl.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.mvi.dispatch
import app.cpf.fields.EnterCpfView
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import connect.cpf.processing.CpfProcessingView
import tariffRouting.LorroDorRouter

@Composable
internal fun CalneFenScreen(
    viewModel: CalneFenPresenter,
    fragmentManager: FragmentManager,
    webNavigator: WebNavigator = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
) {
    val state = viewModel.collectAsState()

    // The processing view replaces the CPF entry form entirely while this flag is set.
    if (state.value.isCpfProcessingVisible) {
        CpfProcessingView(
            state = state.value,
            onEvent = viewModel::dispatch
        )
    } else {
        EnterCpfView(state.value, viewModel::dispatch)
    }

    // The system back press is intercepted and sent to the presenter instead of popping directly.
    BackHandler { viewModel.dispatch(CalneFenEvent.OnNavigateBack) }

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is CalneFenEffect.ShowPixPayment -> {
                // This screen is removed first, and then the same manager is given to the router
                // to show the payment.
                fragmentManager.popBackStack()
                lorroDorRouter.showPixPayment(
                    fragmentManager, sideEffect.lorroDorPixPaymentArgument
                )
            }

            is CalneFenEffect.Finish -> {
                // The result is set before popping, so a listener registered on this manager under
                // this key receives both flags.
                fragmentManager.setFragmentResult(
                    "CONNECT_CPF_RESULT",
                    bundleOf(
                        "CONNECT_CPF_RESULT_KEY" to sideEffect.isCpfConnected,
                        "CONNECT_CPF_IS_TRIPS_EXIST" to sideEffect.isTripsExist
                    )
                )
                fragmentManager.popBackStack()
            }

            is CalneFenEffect.OpenPdfUrl -> {
                webNavigator.openWebPage(
                    fragmentManager = fragmentManager,
                    url = sideEffect.url,
                    title = ""
                )
            }
        }
    }
}
