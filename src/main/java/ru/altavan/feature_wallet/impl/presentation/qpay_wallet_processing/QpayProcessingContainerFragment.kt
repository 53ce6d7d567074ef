/*
 * Hosts a Compose payment screen inside a fragment. newInstance stores the bonus amount, redirect
 * URL and invoice id in the arguments Bundle. Lazy properties read them back and throw
 * IllegalArgumentException naming the key if a value is absent or of the wrong type. The Koin view
 * model gets the three values as creation parameters, and onCreateView passes it, together with
 * the fragment itself, to QpayProcessingScreen.
 */
package ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import payment.qpay.QpayPaymentViewModel
import views.QpayProcessingScreen
import ru.altavan.core_android.api.component.BaseFragment

internal class QpayProcessingContainerFragment : BaseFragment(), KoinComponent {

    /**
     * Each lazy argument is first read when the viewModel delegate builds its parameters, so a
     * missing argument fails there rather than when the fragment is constructed.
     */
    private val bonusesAmount by lazy {
        arguments?.get(KEY_BONUSES_AMOUNT) as? Int
            ?: throw IllegalArgumentException(KEY_BONUSES_AMOUNT)
    }

    private val redirectUrl by lazy {
        arguments?.get(KEY_REDIRECT_URL) as? String
            ?: throw IllegalArgumentException(KEY_REDIRECT_URL)
    }

    private val invoiceId by lazy {
        arguments?.get(KEY_INVOICE_ID) as? String
            ?: throw IllegalArgumentException(KEY_INVOICE_ID)
    }

    /**
     * The parametersOf order (bonus amount, redirect URL, invoice id) must match the order the
     * view model's Koin definition takes them in.
     */
    private val viewModel: QpayPaymentViewModel by viewModel {
        parametersOf(
            bonusesAmount,
            redirectUrl,
            invoiceId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            QpayProcessingScreen(
                fragment = this@QpayProcessingContainerFragment,
                viewModel = viewModel
            )
        }
    }

    companion object {
        private const val KEY_BONUSES_AMOUNT = "KEY_BONUSES_AMOUNT"
        private const val KEY_REDIRECT_URL = "KEY_REDIRECT_URL"
        private const val KEY_INVOICE_ID = "KEY_INVOICE_ID"

        fun newInstance(
            bonusesAmount: Int,
            redirectUrl: String,
            invoiceId: String,
        ): QpayProcessingContainerFragment = QpayProcessingContainerFragment().apply {
            // These keys are the ones the lazy properties read; bonusesAmount is stored with
            // putInt, so the `as? Int` cast succeeds.
            arguments = Bundle().apply {
                putInt(KEY_BONUSES_AMOUNT, bonusesAmount)
                putString(KEY_REDIRECT_URL, redirectUrl)
                putString(KEY_INVOICE_ID, invoiceId)
            }
        }
    }
}
