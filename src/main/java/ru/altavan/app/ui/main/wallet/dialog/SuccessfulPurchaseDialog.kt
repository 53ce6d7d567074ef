/*
 * Shows a success message after a wallet operation, with wording chosen by the wallet type.
 * showDialog stores the points and the type name in the arguments and shows the fragment. On first
 * creation, onCreateDialog copies the deposit amount from StorageRepositoryImpl into the
 * arguments, formats the matching string as HTML, and clears the shared amount. Pressing OK
 * dismisses the dialog and reports to the listener.
 */
package ru.altavan.app.ui.main.wallet.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.dialog_successful_purchase.view.*
import ru.altavan.app.R
import ru.altavan.app.data.api.model.WalletType
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.utils.NumberFormatter

class SuccessfulPurchaseDialog : DialogFragment() {

    companion object {
        private const val ARG_POINTS_ID = "points"
        private const val ARG_WALLET_TYPE = "wallet_type"
        private const val ARG_DEPOSIT_AMOUNT = "deposit_amount"
    }

    /**
     * This is a plain field, so it is not kept when the system recreates the fragment. It must be
     * assigned again on the new instance for the OK callback to fire.
     */
    var listener: SuccessPurchaseDialogListener? = null

    interface SuccessPurchaseDialogListener {
        fun onDialogOkClick(dialog: DialogFragment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bundle.getDouble returns 0.0 when the key is absent.
        val points = requireArguments().getDouble(ARG_POINTS_ID)
        // The shared amount is copied only when the key is missing. A recreated dialog therefore
        // reuses the first value rather than the 0.0 left by the reset below.
        if (!requireArguments().containsKey(ARG_DEPOSIT_AMOUNT)) {
            requireArguments().putDouble(ARG_DEPOSIT_AMOUNT, StorageRepositoryImpl.depositAmount)
        }
        val depositAmount = requireArguments().getDouble(ARG_DEPOSIT_AMOUNT)
        val walletType = requireArguments().getString((ARG_WALLET_TYPE))
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_successful_purchase, null)
        builder.setView(view)
        // Types are compared by enum name because the arguments hold the name string. A missing or
        // unmatched type sets no text here and leaves whatever the layout shows.
        if (walletType == WalletType.PACKET.name || walletType == WalletType.DEBT.name) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.textViewSuccessfulPurchase.text = Html.fromHtml(
                    String.format(
                        resources.getString(R.string.purchase_successful_message),
                        "${NumberFormatter.format("###,###.##", points)}"
                    ), Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                @Suppress("DEPRECATION")
                view.textViewSuccessfulPurchase.text = Html.fromHtml(
                    String.format(
                        resources.getString(R.string.purchase_successful_message),
                        "${NumberFormatter.format("###,###.##", points)}"
                    )
                )
            }
        } else if (walletType == WalletType.DEPOSIT.name) {
            // Passes 0 as the flags, which is legacy mode, whereas the PACKET and DEBT branch uses
            // compact mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.textViewSuccessfulPurchase.text = Html.fromHtml(
                    String.format(
                        resources.getString(R.string.deposit_successful_message),
                        "${NumberFormatter.format("###,###.##", depositAmount)}"
                    ), 0
                )
            } else {
                @Suppress("DEPRECATION")
                view.textViewSuccessfulPurchase.text = Html.fromHtml(
                    String.format(
                        resources.getString(R.string.deposit_successful_message),
                        "${NumberFormatter.format("###,###.##", depositAmount)}"
                    )
                )
            }
        } else if (walletType == WalletType.PROMO.name) {
            // Promo text is set directly, with no HTML parsing and no amount.
            view.textViewSuccessfulPurchase.text = resources.getString(R.string.promo_success)
        }
        // The dialog is dismissed before the listener is notified, and this fragment is passed so
        // the listener can tell which dialog was confirmed.
        view.okButton.setOnClickListener {
            dismiss()
            listener?.onDialogOkClick(this)
        }
        // This reset runs on every onCreateDialog, including recreation. A recreated DEPOSIT
        // dialog formats the amount kept in its arguments.
        StorageRepositoryImpl.depositAmount = 0.0
        return builder.create()
    }

    /**
     * Use this instead of calling show directly, since it supplies the arguments that
     * onCreateDialog reads. It replaces any arguments already set.
     */
    fun showDialog(fragmentManager: FragmentManager, points: Double, walletType: WalletType) {
        arguments = Bundle().apply {
            putDouble(ARG_POINTS_ID, points)
            putString(ARG_WALLET_TYPE, walletType.name)
        }
        show(fragmentManager, "javaClass")
    }
}
