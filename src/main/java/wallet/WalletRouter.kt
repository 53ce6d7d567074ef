/*
 * Declares the wallet's navigation entry points. Each method opens one screen or flow over the
 * given FragmentManager, and the data that screen needs comes in as arguments. Several flows take
 * a bonusAmount.
 */
package wallet

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument
import ru.altavan.feature_wallet.api.entity.PixProcessingData
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument

/**
 * Opens the wallet screens and the top-up flows; implemented by app.wallet.ui2.WalletProcessingNavigator.
 */
interface WalletRouter {
    fun showReplenishProcessing(fragmentManager: FragmentManager, walletProcessingArgument: WalletProcessingArgument)

    fun showCylaLioProcessing(fragmentManager: FragmentManager, argument: CylaLioProcessingArgument)

    fun showElriVo(fragmentManager: FragmentManager, bonusAmount: Int, redirectUrl: String, orderId: String)

    fun showQpayLaunchSheet(fragmentManager: FragmentManager)

    fun showPixProcessing(fragmentManager: FragmentManager, pixProcessingData: PixProcessingData)

    fun showWalletQrCode(fragmentManager: FragmentManager, qrCodeScreenArgument: QRCodeScreenArgument)

    fun showMtsDrareLix(fragmentManager: FragmentManager, bonusAmount: Int)

    fun showReplenish(fragmentManager: FragmentManager)

    /**
     * Like showElriVo, it takes a redirect URL and an id, but here the id is an invoice id rather
     * than an order id.
     */
    fun showQpayProcessing(fragmentManager: FragmentManager, bonusAmount: Int, redirectUrl: String, invoiceId: String)

    fun showWalletScreen(fragmentManager: FragmentManager)
}
