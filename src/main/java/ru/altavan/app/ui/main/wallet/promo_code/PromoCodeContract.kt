/*
 * Declares the view, presenter and router roles of the promo-code screen. The presenter hands
 * itself to the view and drives navigation through the router.
 */
package ru.altavan.app.ui.main.wallet.promo_code

import ru.altavan.app.ui.main.wallet.dialog.SuccessfulPurchaseDialog

interface PromoCodeContract {

    interface View {
        fun init(presenter: Presenter)
        fun showError(message: String?)
    }

    interface Presenter {
        fun init()
        fun onActivate(code: String)
        /**
         * The returned value is passed back from the activity's onOptionsItemSelected as "event
         * consumed".
         */
        fun onHomeClick(): Boolean
    }

    interface Router {
        fun finish()
        fun onBackPressed()
        fun showSuccessDialog(listener: SuccessfulPurchaseDialog.SuccessPurchaseDialogListener)
    }

}
