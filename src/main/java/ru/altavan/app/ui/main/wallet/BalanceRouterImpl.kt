/*
 * Turns the presenter's navigation requests into actions on the host activity: finishing or going
 * back, showing the card select sheet or attention dialog through its supportFragmentManager, and
 * opening card binding with an explicit intent.
 */
package ru.altavan.app.ui.main.wallet

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.ui.main.wallet.dialog.AttentionDialog
import ru.altavan.app.widget.bank_card.CardSelectBottomSheet

class BalanceRouterImpl(private val activity: AppCompatActivity) : BalanceContract.Router {

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun showCardSelect() {
        // Class name is used as the fragment tag.
        CardSelectBottomSheet().show(
            activity.supportFragmentManager,
            CardSelectBottomSheet::class.java.name
        )
    }

    override fun startCardBinding() {
        val intent = Intent(activity, CardBindingActivity::class.java)
        // Marks the binding as started from the wallet, with source type "menu".
        val bundle = bundleOf(
            "extra_add_card_from_wallet" to true,
            "binding_source_type" to "menu"
        )
        // Passed as intent extras, not as activity options
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    override fun showAttentionDialog(status: PaymentRepository.SolvencyStatus) {
        // Solvency status from the presenter is handed to the dialog factory.
        AttentionDialog.newInstance(status).show(activity.supportFragmentManager, AttentionDialog.TAG)
    }

    override fun finish() {
        activity.finish()
    }
}
