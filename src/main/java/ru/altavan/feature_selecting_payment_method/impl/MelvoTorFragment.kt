/*
 * Hosts a Compose payment-method screen and turns lifecycle moments, pay SDK results and fragment
 * results into PaymentAction events for PaymentMethodsViewModel. The argument stored by
 * newInstance and the activity result launcher reach the view model as Koin parameters the first
 * time the view model is accessed. onCreate fetches data and registers result listeners, onResume
 * requests a state update, and each result from the pay contract is mapped by handlePayResult.
 */
package ru.altavan.feature_selecting_payment_method.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import feature.paymentmethods.selection.PaymentAction
import feature.paymentmethods.selection.PaymentMethodsViewModel
import ru.telvolin.paysdk.PayResultContract
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import melvotor.MelvoTorScreen

class MelvoTorFragment : BaseFragment(), KoinComponent {
    private val paymentMethodsArgument: PaymentMethodsArgument by lazy {
        // Read lazily under the same key newInstance writes. A missing or differently typed value
        // throws IllegalArgumentException on first access.
        arguments?.get("PAYMENT_METHODS_KEY") as? PaymentMethodsArgument ?: throw IllegalArgumentException("PAYMENT_METHODS_KEY")
    }

    /**
     * The AndroidX result API requires registration while the fragment is being initialized, which
     * is why this is a property initializer and not a call made later.
     */
    private val resultLauncher: ActivityResultLauncher<MtsPayInitOptions> = registerForActivityResult(PayResultContract()) { handlePayResult(it) }

    private val viewModel: PaymentMethodsViewModel by viewModel(parameters = { buildPaymentParams() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleEvent(PaymentAction.OnFetchData)
        registerResultListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { composeContent() }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(PaymentAction.OnUpdateState)
    }

    @Composable
    private fun composeContent() {
        ComposableHost { composeItems() }
    }

    @Composable
    private fun composeItems() {
        MelvoTorScreen(viewModel, this)
    }

    /**
     * The order here, argument then launcher, is the order the view model's Koin definition
     * receives them in.
     */
    private fun buildPaymentParams() = parametersOf(paymentMethodsArgument, resultLauncher)

    /**
     * An error opens the processing screen with the SDK message, or an empty string when there is
     * no error object, and success opens it in Process state. Both send that event before the
     * result string. A cancel sends only the result.
     */
    private fun handlePayResult(paymentResult: PaymentResult) {
        when (paymentResult.resultType) {
            ResultType.PAY_ERROR -> {
                val error = paymentResult.error
                val errorMessage = error?.getErrorMessage() ?: ""
                viewModel.handleEvent(PaymentAction.OnOpenMtsPayProcessingScreen(MtsPayBindingState.Error(errorMessage)))
                viewModel.handleEvent(PaymentAction.OnMtsPayResultReceived("error"))
            }

            ResultType.PAY_SUCCESS -> {
                viewModel.handleEvent(PaymentAction.OnOpenMtsPayProcessingScreen(MtsPayBindingState.Process))
                viewModel.handleEvent(PaymentAction.OnMtsPayResultReceived("success"))
            }

            ResultType.PAY_USER_CANCEL -> {
                viewModel.handleEvent(PaymentAction.OnMtsPayResultReceived("cancel"))
            }
        }
    }

    /**
     * The listeners are keyed on the activity's fragment manager and bound to this fragment's
     * lifecycle. The result bundles are ignored.
     */
    private fun registerResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener("ACQUIRING_BANK_SUCCESS_RESULT", this) { _, _ ->
            viewModel.handleEvent(PaymentAction.OnCardBind)
        }

        requireActivity().supportFragmentManager.setFragmentResultListener("mts_pay_result", this) { _, _ ->
            viewModel.handleEvent(PaymentAction.OnCardBind)
        }

        requireActivity().supportFragmentManager.setFragmentResultListener("MTS_PAY_WIDGET_RESULT", this) { _, _ ->
            viewModel.handleEvent(PaymentAction.OnBackClick)
        }
    }

    companion object {
        fun newInstance(paymentMethods: PaymentMethodsArgument) = MelvoTorFragment().apply {
            arguments = Bundle().apply {
                putParcelable("PAYMENT_METHODS_KEY", paymentMethods)
            }
        }
    }
}
