/*
 * Android fragment that hosts the Compose WalletScreen and triggers its data loading. The
 * WalletViewModel from Koin belongs to this fragment and is handed to WalletScreen, so lifecycle
 * events and UI events reach the same instance.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import ru.altavan.core_android.api.component.BaseFragment
import app.wallet.screen.WalletScreen

class WalletScreenContainerFragment : BaseFragment(), KoinComponent {
    private val viewModel by viewModel<WalletViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs again when the fragment is recreated, so the surviving view model can receive
        // OnFetchPlaces more than once.
        viewModel.handleEvent(WalletScreenAction.OnFetchPlaces)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from another screen triggers OnFetch again.
        viewModel.handleEvent(WalletScreenAction.OnFetch)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            WalletScreen(fragment = this@WalletScreenContainerFragment, viewModel = viewModel)
        }
    }

    companion object {
        /**
         * Null only when the class has no qualified name; backStackName returns this same value.
         */
        val className: String? = WalletScreenContainerFragment::class.qualifiedName

        /**
         * The name of the wallet's back stack entry, so flows can pop back to the wallet.
         */
        fun backStackName(): String? = className
    }
}
