/*
 * Handles the promo-code screen logic. On init it registers itself with the view. On activation it
 * sends the code to the wallet repository inside a coroutine. Success opens the purchase dialog
 * with this presenter as its listener; the dialog's OK click then finishes the screen through the
 * router. Failures reach the view as error text.
 */
package ru.altavan.app.ui.main.wallet.promo_code

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.altavan.app.data.api.model.wallet.promocode.PromoCodeRequestBody
import ru.altavan.app.data.repository.wallet.WalletRepository
import ru.altavan.app.ui.main.wallet.dialog.SuccessfulPurchaseDialog

class PromoCodePresenter constructor(
    private val view: PromoCodeContract.View,
    private val router: PromoCodeContract.Router,
    private val repository: WalletRepository,
    coroutineScope: CoroutineScope
) : PromoCodeContract.Presenter, CoroutineScope by coroutineScope,
    SuccessfulPurchaseDialog.SuccessPurchaseDialogListener {

    override fun init() {
        view.init(this)
    }

    override fun onActivate(code: String) {
        // Launched in the delegated scope, which the module supplies as the activity's lifecycle
        // scope.
        launch(Dispatchers.Main) {
            try {
                val body = PromoCodeRequestBody(code)
                repository.activatePromoCodeFromPayment(body)
                router.showSuccessDialog(this@PromoCodePresenter)
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    override fun onHomeClick(): Boolean {
        router.onBackPressed()
        return true
    }

    override fun onDialogOkClick(dialog: DialogFragment) {
        router.finish()
    }

    private fun handleError(rootError: Throwable) {
        // Errors without a message are not shown to the user
        rootError.message?.let {
            // The check reads message, but the view receives localizedMessage. An empty message
            // suppresses the error just as a null one does.
            if (it.isNotEmpty()) view.showError(rootError.localizedMessage)
        }
    }

}
