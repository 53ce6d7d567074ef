/*
 * Performs the promo-code screen's navigation on the given activity. It shows the success dialog,
 * delegates back navigation, and finishes the screen with RESULT_OK.
 */
package ru.altavan.app.ui.main.wallet.promo_code

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import ru.altavan.app.data.api.model.WalletType
import ru.altavan.app.ui.main.wallet.dialog.SuccessfulPurchaseDialog

class PromoCodeRouterImpl(private val activity: AppCompatActivity) : PromoCodeContract.Router {

    override fun showSuccessDialog(listener: SuccessfulPurchaseDialog.SuccessPurchaseDialogListener) {
        val dialog = SuccessfulPurchaseDialog().apply {
            this.listener = listener
        }
        dialog.showDialog(activity.supportFragmentManager, 0.0, WalletType.PROMO)
    }

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun finish() {
        // The result is set before finish so that the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}
