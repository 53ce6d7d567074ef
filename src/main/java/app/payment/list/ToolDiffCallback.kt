package app.payment.list

import androidx.recyclerview.widget.DiffUtil
import sbp.SbpListItem
import sbp.SbpListItem.BankItem
import sbp.SbpListItem.PaymentMethodItem

/**
 * Diff of the SBP list rows: a bank row is the same row for the same bank; a payment method row
 * for the same method type.
 */
internal class ToolDiffCallback : DiffUtil.ItemCallback<SbpListItem>() {

    override fun areItemsTheSame(oldItem: SbpListItem, newItem: SbpListItem): Boolean = when {
        oldItem is BankItem && newItem is BankItem -> oldItem.bank.schema == newItem.bank.schema
        oldItem is PaymentMethodItem && newItem is PaymentMethodItem ->
            oldItem.paymentMethod.complexType == newItem.paymentMethod.complexType
        else -> false
    }

    override fun areContentsTheSame(oldItem: SbpListItem, newItem: SbpListItem): Boolean = when {
        oldItem is BankItem && newItem is BankItem -> oldItem.bank == newItem.bank
        oldItem is PaymentMethodItem && newItem is PaymentMethodItem ->
            oldItem.paymentMethod.name == newItem.paymentMethod.name &&
                oldItem.paymentMethod.imageUrl == newItem.paymentMethod.imageUrl &&
                oldItem.paymentMethod.iconUrl == newItem.paymentMethod.iconUrl
        else -> false
    }
}
