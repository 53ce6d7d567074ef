/*
 * Shows a QR code screen built with Compose inside a fragment. newInstance stores the argument in
 * the fragment's bundle, and the lazy argument property reads it back so Koin can hand it to the
 * view model. onCreate sends OnFetch, then onCreateView renders the screen with the fragment and
 * view model inside AppTheme.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.wallet.qrcode.WalletQRCodeViewModel
import app.wallet.qrcode.WalletQRCodeScreen
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import theme.AppTheme

internal class WalletQRCodeScreenFragment : BaseFragment(), KoinComponent {

    companion object {
        fun newInstance(argument: QRCodeScreenArgument): WalletQRCodeScreenFragment {
            return WalletQRCodeScreenFragment().apply {
                arguments = bundleOf(
                    WALLET_QR_ARGUMENT to argument
                )
            }
        }

        private const val WALLET_QR_ARGUMENT = "WALLET_QR_ARGUMENT"
    }

    private val argument: QRCodeScreenArgument by lazy {
        // Throws with the key as message if the bundle is absent or holds another type, so the
        // view model is never built without a valid argument.
        arguments?.get(WALLET_QR_ARGUMENT) as? QRCodeScreenArgument ?: throw IllegalArgumentException(
            WALLET_QR_ARGUMENT
        )
    }

    /**
     * Resolved on first access, which is the call in onCreate; parametersOf passes the argument
     * into the view model's Koin definition.
     */
    private val viewModel: WalletQRCodeViewModel by viewModel {
        parametersOf(argument)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs again whenever the fragment is recreated, so OnFetch is sent again each
        // time.
        viewModel.handleEvent(QrCodeScreenAction.OnFetch)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    WalletQRCodeScreen(this@WalletQRCodeScreenFragment, viewModel)
                }
            }
        }
    }
}
