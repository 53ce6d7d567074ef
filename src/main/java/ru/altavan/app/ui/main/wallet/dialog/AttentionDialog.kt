/*
 * Shows a payment warning whose message and tap action depend on a solvency status kept in the
 * fragment arguments. A caller builds it with newInstance, which stores the status as a
 * Serializable, and then calls showDialog. onCreateDialog reads the status back, picks a message
 * string and a matching action, and renders the message as HTML. Tapping the message text runs the
 * chosen action, which opens either card binding or the balance screen.
 */
package ru.altavan.app.ui.main.wallet.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.dialog_attention.view.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import ru.altavan.app.R
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity

class AttentionDialog : DialogFragment() {

    companion object {
        private const val ARG_SOLVENCY_STATUS = "solvency_status"

        val TAG: String = AttentionDialog::class.java.name

        /**
         * The status goes in the arguments bundle so it is restored when the system recreates the
         * fragment, which a constructor parameter or field would not survive.
         */
        fun newInstance(status: PaymentRepository.SolvencyStatus): AttentionDialog {
            val fragment = AttentionDialog()
            val args = Bundle()
            args.putSerializable(ARG_SOLVENCY_STATUS, status)
            fragment.arguments = args
            return fragment
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        val dialog = this
        dialog.show(fragmentManager, AttentionDialog.javaClass.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        // This is null when the arguments or the key are missing, and a null status falls to the
        // else branch below.
        val solvencyStatus = arguments?.getSerializable(ARG_SOLVENCY_STATUS) as PaymentRepository.SolvencyStatus?
        val view = inflater.inflate(R.layout.dialog_attention, null)
        builder.setView(view)

        // The default message and action are set first, so each branch below only overrides what
        // differs.
        var paymentMessage = resources.getString(R.string.attention_dialog_message_no_card_no_deposit)
        var buttonAction = {
            dismiss()
            startActivity<CardBindingActivity>(
                "binding_source_type" to "bonus"
            )
        }

        when (solvencyStatus) {
            PaymentRepository.SolvencyStatus.Ok -> {
                dismiss()
            }
            // Finishes the host activity only while the fragment is still attached, then opens the
            // balance screen with the flag asking it to update the deposit.
            PaymentRepository.SolvencyStatus.NoDeposit -> {
                paymentMessage = resources.getString(R.string.attention_dialog_message_no_deposit)
                buttonAction = {
                    if (isAdded) {
                        activity?.finish()
                    }
                    startActivity<BalanceActivity>(
                        "extra_is_update_deposit_action" to true
                    )
                }
            }
            PaymentRepository.SolvencyStatus.NoCard -> {
                paymentMessage = resources.getString(R.string.attention_dialog_message_no_card)
                buttonAction = {
                    dismiss()
                    requireActivity().startActivity<CardBindingActivity>(
                        "binding_source_type" to "bonus"
                    )
                }
            }
            else -> {
                // Covers null and any other status. Unlike NoCard, it finishes the host activity
                // instead of dismissing the dialog before opening card binding.
                paymentMessage = resources.getString(R.string.attention_dialog_message_no_card_no_deposit)
                buttonAction = {
                    if (isAdded) {
                        activity?.finish()
                    }
                    startActivity<CardBindingActivity>(
                        "binding_source_type" to "bonus"
                    )
                }
            }
        }

        // FROM_HTML_MODE_COMPACT needs API 24, so older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.textViewAttention.text =
                Html.fromHtml(paymentMessage, Html.FROM_HTML_MODE_COMPACT)
        } else {
            view.textViewAttention.text = Html.fromHtml(paymentMessage)
        }

        // The action is bound to the message view itself, so tapping the text is what triggers it.
        view.textViewAttention.setOnClickListener {
            buttonAction.invoke()
        }
        return builder.create()
    }
}
