/*
 * Immutable screen state that starts empty and Loading; the view model sets argument and bitmap
 * together when switching to Content.
 */
package app.wallet.qrcode

import android.graphics.Bitmap
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument

data class WalletQRCodeScreenState(
    val argument: QRCodeScreenArgument? = null,
    val qrBitmap: Bitmap? = null,
    val screenState: ScreenState = ScreenState.Loading
)
