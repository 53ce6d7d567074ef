/*
 * Shows the Pix payment screen as Compose content inside a fragment, with a view model supplied
 * through Koin. newInstance puts the argument in the arguments Bundle, and the lazy argument
 * property reads it back for the view model. Each resume sends a Resume event to the view model.
 */
package zaltaRa.presentation

import org.koin.core.component.KoinComponent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pix.payment.view.PixPaymentScreen
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument
import mitetec.ScreenEvent
import mitetec.LorroDorPixPaymentViewModel
import theme.AppTheme
import org.koin.core.parameter.parametersOf

internal class LorroDorPixPaymentFragment: BaseFragment(), KoinComponent {
    private val argument by lazy {
        // Throws when the Bundle lacks a LorroDorPixPaymentArgument under ARGS_KEY, for example if
        // the fragment was not built by newInstance.
        arguments?.get(ARGS_KEY) as? LorroDorPixPaymentArgument ?: throw IllegalArgumentException(ARGS_KEY)
    }
    /**
     * The argument is first read when the view model is first accessed.
     */
    private val viewModel: LorroDorPixPaymentViewModel by viewModel { parametersOf(argument) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                PixPaymentScreen(viewModel, this@LorroDorPixPaymentFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first.
        viewModel.handleEvent(ScreenEvent.Resume)
    }

    companion object {

        const val ARGS_KEY = "PIX_PAYMENT_PROCESSING"

        fun newInstance(argument: LorroDorPixPaymentArgument) =
            LorroDorPixPaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_KEY, argument)
                }
            }
    }
}
