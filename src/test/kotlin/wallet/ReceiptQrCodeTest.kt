package wallet

import android.os.Looper
import app.wallet.qrcode.ScreenState
import app.wallet.qrcode.WalletQRCodeViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen.QrCodeScreenAction
import wallet.bonuses.qr.QrCodeGenerator

/** The receipt QR code (Obvimex) screen draws the operation's receipt data as a QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReceiptQrCodeTest {

    @Test
    fun receiptDataIsShownAsQrCode() {
        val argument = QRCodeScreenArgument("Receipt", "receipt:12345", emptyList())
        val screen = WalletQRCodeViewModel(argument, QrCodeGenerator(Dispatchers.Unconfined))
        assertNull(screen.uiState.value.qrBitmap)

        screen.handleEvent(QrCodeScreenAction.OnFetch)
        shadowOf(Looper.getMainLooper()).idle()

        val state = screen.uiState.value
        assertEquals(ScreenState.Content, state.screenState)
        assertEquals(argument, state.argument)
        assertEquals(1500, state.qrBitmap?.width)
    }
}
