/*
 * Turns screen actions into state changes and effects. A fetch action builds the QR bitmap from
 * the argument's data in the view model scope. A back action emits a navigation side effect.
 */
package app.wallet.qrcode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import wallet.bonuses.qr.QrCodeGenerator
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen.QrCodeScreenAction

class WalletQRCodeViewModel(
    private val argument: QRCodeScreenArgument,
    private val qrCodeGenerator: QrCodeGenerator
) : BaseViewModel<WalletQRCodeScreenState, ScreenEffect, QrCodeScreenAction>(
    initialState = WalletQRCodeScreenState()
) {

    override fun handleEvent(event: QrCodeScreenAction) {
        when (event) {
            is QrCodeScreenAction.OnFetch -> {
                generateQrCode()
            }

            is QrCodeScreenAction.OnBackClick -> {
                backClick()
            }
        }
    }

    private fun backClick() {
        viewModelScope.launch {
            emitSideEffect(ScreenEffect.OnBackClick)
        }
    }

    private fun generateQrCode() {
        viewModelScope.launch {
            // Resetting to Loading first means a repeated fetch shows loading again while the
            // bitmap is rebuilt.
            updateState {
                copy(screenState = ScreenState.Loading)
            }
            val bitmap = qrCodeGenerator.generateQrCode(argument.qrCodeData)
            // The argument is copied into state only together with the bitmap, so the view never
            // sees Content without both.
            updateState {
                copy(
                    argument = this@WalletQRCodeViewModel.argument,
                    qrBitmap = bitmap,
                    screenState = ScreenState.Content
                )
            }
        }
    }
}
