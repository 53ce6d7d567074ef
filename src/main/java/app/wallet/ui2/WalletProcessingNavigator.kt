/*
 * Implements WalletRouter by placing wallet fragments in the container whose id comes from
 * configurationRepository.percentage. Most screens replace the current fragment and are added to
 * the back stack, so Back returns to the previous screen. ElriVo and Qpay processing replace the
 * current fragment without a back-stack entry. Pix processing is added on top without one. The
 * Qpay launch sheet is added over android.R.id.content. Each call uses commit(), which schedules
 * the transaction instead of running it at once.
 */
package app.wallet.ui2

import androidx.fragment.app.FragmentManager
import wallet.WalletRouter
import configuration.api.FlagrSettings
import ru.altavan.feature_wallet.api.entity.PixProcessingData
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument
import ru.altavan.feature_wallet.impl.presentation.mts_cashback_wallet_processing.MtsDrareLixContainerFragment
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.ElriVoContainerFragment
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingFragment
import ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.QpayProcessingContainerFragment
import ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet.QpayLaunchBottomSheet
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishContainerFragment
import ru.altavan.feature_wallet.impl.presentation.cylalio_wallet_processing.CylaLioProcessingContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.ReplenishProcessingContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen.WalletQRCodeScreenFragment

/**
 * Every method except showQpayLaunchSheet reads its target container id from
 * configurationRepository.percentage.
 */
class WalletProcessingNavigator(
    private val configurationRepository: FlagrSettings
) : WalletRouter {

    override fun showReplenishProcessing(
        fragmentManager: FragmentManager,
        walletProcessingArgument: WalletProcessingArgument
    ) {
        // The null tag and the unnamed back-stack entry let Back undo this replace and restore the
        // previous fragment.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            ReplenishProcessingContainerFragment.newInstance(walletProcessingArgument),
            null
        ).addToBackStack(null)
            .commit()
    }

    override fun showCylaLioProcessing(
        fragmentManager: FragmentManager,
        argument: CylaLioProcessingArgument
    ) {
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            CylaLioProcessingContainerFragment.newInstance(argument),
            null
        ).addToBackStack(null)
            .commit()
    }

    override fun showElriVo(
        fragmentManager: FragmentManager,
        bonusAmount: Int,
        redirectUrl: String,
        orderId: String
    ) {
        // With no addToBackStack, popping the back stack cannot restore the fragment this
        // replaces.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            ElriVoContainerFragment.newInstance(
                bonusAmount, redirectUrl, orderId
            ),
            null
        ).commit()
    }

    override fun showQpayLaunchSheet(fragmentManager: FragmentManager) {
        // Adding to android.R.id.content puts the sheet over the activity's root content view, not
        // the configured container. No back-stack entry is recorded.
        fragmentManager.beginTransaction().add(
            android.R.id.content,
            QpayLaunchBottomSheet.newInstance()
        ).commit()
    }

    override fun showPixProcessing(
        fragmentManager: FragmentManager,
        pixProcessingData: PixProcessingData
    ) {
        // add keeps the existing fragment in the container underneath. Without a back-stack entry,
        // Back does not remove this fragment by popping.
        fragmentManager.beginTransaction().add(
            configurationRepository.percentage,
            PixProcessingFragment.newInstance(pixProcessingData),
            null
        ).commit()
    }

    override fun showWalletQrCode(
        fragmentManager: FragmentManager,
        qrCodeScreenArgument: QRCodeScreenArgument
    ) {
        // The QR code screen replaces the current one, and Back returns to it.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            WalletQRCodeScreenFragment.newInstance(qrCodeScreenArgument),
            null
        ).addToBackStack(null).commit()
    }

    override fun showMtsDrareLix(fragmentManager: FragmentManager, bonusAmount: Int) {
        // The bonus amount is the only argument passed to the container.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            MtsDrareLixContainerFragment.newInstance(bonusAmount),
            null
        ).addToBackStack(null).commit()
    }

    override fun showReplenish(fragmentManager: FragmentManager) {
        // The fragment is built with its no-argument constructor, so it receives no arguments.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            ReplenishContainerFragment(),
            null
        ).addToBackStack(null)
            .commit()
    }

    override fun showQpayProcessing(
        fragmentManager: FragmentManager,
        bonusAmount: Int,
        redirectUrl: String,
        invoiceId: String
    ) {
        // As in showElriVo, this replace is not added to the back stack.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            QpayProcessingContainerFragment.newInstance(bonusAmount, redirectUrl, invoiceId),
            null
        ).commit()
    }

    override fun showWalletScreen(fragmentManager: FragmentManager) {
        // The named back-stack entry lets later code find the wallet screen by
        // WalletScreenContainerFragment.backStackName() when popping.
        fragmentManager.beginTransaction().replace(
            configurationRepository.percentage,
            WalletScreenContainerFragment(),
            null
        ).addToBackStack(WalletScreenContainerFragment.backStackName()).commit()
    }
}
