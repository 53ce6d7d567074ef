/*
 * Connects the QR code view model to Compose. Each state value is rendered by WalletQRCodeView.
 * The back side effect pops the back stack of the host activity's fragment manager.
 */
package app.wallet.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen.WalletQRCodeView

@Composable
internal fun WalletQRCodeScreen(
    fragment: BaseFragment,
    viewModel: WalletQRCodeViewModel
) {
    val state = viewModel.collectAsState()

    WalletQRCodeView(
        viewModel = viewModel,
        state = state.value
    )
    // The handler is remembered per fragment, so recomposition keeps the same lambda unless the
    // fragment instance changes.
    viewModel.collectSideEffect(
        onSideEffect = remember(fragment) {
            { effect: ScreenEffect ->
                when (effect) {
                    ScreenEffect.OnBackClick -> {
                        fragment.requireActivity()
                            .supportFragmentManager
                            .popBackStack()
                    }
                }
            }
        },
    )
}
