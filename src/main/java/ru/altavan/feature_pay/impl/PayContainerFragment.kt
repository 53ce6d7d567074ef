/*
 * Hosts the pay screen as Compose content inside a fragment, built through newInstance with a
 * PayType stored in its arguments. The PayType is read back lazily and handed to Koin as the
 * parameter for the ViewState view model, with PayType.Debt.instance used when no usable argument
 * is found.
 */
package ru.altavan.feature_pay.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import pay.presentation.PayScreen
import payviewmodel.ViewState
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_pay.api.PayType

class PayContainerFragment : BaseFragment(), KoinComponent {
    companion object {
        fun newInstance(
            payType: PayType,
        ): PayContainerFragment = PayContainerFragment().apply {
            arguments = Bundle().apply { putParcelable(PAY_ARGUMENT, payType) }
        }

        private const val PAY_ARGUMENT = "pay argument"
    }

    /**
     * The as? cast gives null when the argument is missing or of another type, which leads to the
     * Debt fallback below.
     */
    private val payType by lazy { arguments?.get(PAY_ARGUMENT) as? PayType }

    private val viewModel: ViewState by viewModel {
        parametersOf(payType ?: PayType.Debt.instance)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // The fragment itself is passed to PayScreen along with the view model.
                PayScreen(this@PayContainerFragment, viewModel)
            }
        }
    }

}
