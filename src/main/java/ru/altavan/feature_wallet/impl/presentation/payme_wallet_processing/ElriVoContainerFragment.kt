/*
 * Shows a Compose wallet payment screen and gives its view model the bonuses amount, redirect URL
 * and invoice id taken from the arguments. onCreate sends OnFetchData only when the token saved in
 * the instance state does not match this process's random token. onSaveInstanceState writes that
 * token. onCreateView wraps the screen in ComposableHost.
 */
package ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import elrivo.ElriVoScreen
import ru.altavan.core_android.api.component.BaseFragment

class ElriVoContainerFragment : BaseFragment(), KoinComponent {

    companion object {
        private const val KEY_BONUSES_AMOUNT = "KEY_BONUSES_AMOUNT"
        private const val KEY_REDIRECT_URL = "KEY_REDIRECT_URL"
        private const val KEY_INVOICE_ID = "KEY_INVOICE_ID"
        private const val KEY_PROCESS_TOKEN = "KEY_PROCESS_TOKEN"

        // Differs after the process is recreated, when the ViewModel is new and must fetch again.
        private val PROCESS_TOKEN = java.util.UUID.randomUUID().toString()

        /**
         * Puts no process token in the arguments; only onSaveInstanceState writes that key.
         */
        fun newInstance(bonusesAmount: Int, redirectUrl: String, invoiceId: String) = ElriVoContainerFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_BONUSES_AMOUNT, bonusesAmount)
                putString(KEY_REDIRECT_URL, redirectUrl)
                putString(KEY_INVOICE_ID, invoiceId)
            }
        }
    }

    private val bonusesAmount: Int by lazy {
        requireNotNull(arguments?.get(KEY_BONUSES_AMOUNT) as? Int) { KEY_BONUSES_AMOUNT }
    }
    private val redirectUrl: String by lazy {
        requireNotNull(arguments?.get(KEY_REDIRECT_URL) as? String) { KEY_REDIRECT_URL }
    }
    private val invoiceId: String by lazy {
        requireNotNull(arguments?.get(KEY_INVOICE_ID) as? String) { KEY_INVOICE_ID }
    }

    /**
     * Koin hands these parameters over by position, so their order must match the view model
     * definition.
     */
    private val viewModel: PaymeWalletProcessingViewModel by viewModel { parametersOf(bonusesAmount, redirectUrl, invoiceId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate so that a view rebuilt from the back stack does not fetch again. This
        // first access also creates the ViewModel. A configuration change keeps the ViewModel, so it
        // does not fetch again.
        if (savedInstanceState?.getString(KEY_PROCESS_TOKEN) != PROCESS_TOKEN) {
            // On a first launch savedInstanceState is null, so null differs from the token and the
            // fetch runs.
            viewModel.onEvent(PaymeEvent.OnFetchData)
        } else {
            // Example: after rotation in the same process the restored token equals PROCESS_TOKEN,
            // so this branch only reads the lazy delegate and sends no event.
            viewModel
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super so it is saved with the rest of the state and compared in the next
        // onCreate.
        outState.putString(KEY_PROCESS_TOKEN, PROCESS_TOKEN)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    ElriVoScreen(this@ElriVoContainerFragment, viewModel)
                }
            }
        }
    }
}
