/*
 * ViewModel for a bottom sheet about one operation, whose state starts from the given
 * OperationView. handleEvent turns each SheetAction into a coroutine in viewModelScope. Each
 * coroutine either updates the QR-availability flag in state or emits a one-shot Effect to open a
 * QR code, a receipt or help.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet

import androidx.lifecycle.viewModelScope
import app.wallet.obvimex.ObvimexState
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import core.cards.ReceiptSource
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.EbarimtQrDataAvailableConfig
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView

class ObvimexSheetViewModel(
    operationView: OperationView,
    private val receiptRepository: ReceiptSource,
    private val flagrConfigRepository: FlagrConfigRepository
) :
    BaseViewModel<ObvimexState, Effect, SheetAction>(
        ObvimexState(
            operationView = operationView,
        )
    ) {

    /**
     * A ReceiptClicked event with a null receiptId is dropped, so no receipt is fetched and no
     * effect is emitted.
     */
    override fun handleEvent(event: SheetAction) {
        when (event) {
            is SheetAction.OnFetch -> {
                refreshEbarimtAvailability()
            }

            is SheetAction.HelpClicked -> {
                // emitDismiss only emits Effect.OpenHelp, despite its name.
                emitDismiss()
            }

            is SheetAction.ReceiptClicked -> event.receiptId?.let(::fetchReceipt)
            is SheetAction.QrClicked -> showQrCodeSheet()
        }
    }

    /**
     * A missing qrCodeView or missing fields become an empty title, empty data and an empty info
     * list. The QR argument is therefore built and emitted even when the operation has no QR view.
     */
    private fun showQrCodeSheet() {
        // The state is captured before the coroutine starts
        val operationView = state.value.operationView
        viewModelScope.launch {
            emitSideEffect(
                Effect.OpenQrCode(
                    QRCodeScreenArgument(
                        title = operationView?.qrCodeView?.title ?: "",
                        qrCodeData = operationView?.qrCodeView?.qrCodeData ?: "",
                        qrCodeInfo = operationView?.qrCodeView?.qrCodeInfo?.map {
                            QRCodeScreenArgument.QrCodeInfo(
                                title = it.title,
                                description = it.description
                            )
                        } ?: emptyList()
                    )
                )
            )
        }
    }

    private fun fetchReceipt(receiptId: String) {
        viewModelScope.launch {
            val receipt = receiptRepository.fetchReceipt(receiptId)
            // The value returned by fetchReceipt is passed on as receiptUrl.
            emitSideEffect(Effect.OpenReceipt(receiptUrl = receipt))
        }
    }

    private fun refreshEbarimtAvailability() {
        viewModelScope.launch {
            val qrAvailable = flagrConfigRepository.getFlagrConfig(EbarimtQrDataAvailableConfig::class.java)
            // If the config is null, isQrDataAvailable becomes false. QR data is shown as
            // available only when the config is present and enabled.
            updateState { copy(isQrDataAvailable = qrAvailable?.isEnabled ?: false) }
        }
    }

    private fun emitDismiss() {
        viewModelScope.launch {
            emitSideEffect(Effect.OpenHelp)
        }
    }
}
