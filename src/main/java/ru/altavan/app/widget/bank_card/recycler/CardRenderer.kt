/*
 * Binds a saved-card row by picking a brand icon from cardType and showing the number and checked
 * state. It routes checkbox and remove taps back to the item's callbacks, along with the holder's
 * position at tap time.
 */
package ru.altavan.app.widget.bank_card.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class CardRenderer : ViewRenderer<CardAdapterItem, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup) =
        SimpleVH(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_change_card, parent, false
                )
        )

    override fun bindView(model: CardAdapterItem, holder: SimpleVH, position: Int) {

        // cardType is matched against each CardType's type string.
        when (model.cardType) {
            PaymentRepository.CardType.MASTER.type -> {
                holder.itemView.findViewById<ImageView>(R.id.iconCard)
                    .setImageResource(R.drawable.ic_master_card_select_card)
            }
            PaymentRepository.CardType.VISA.type -> {
                holder.itemView.findViewById<ImageView>(R.id.iconCard)
                    .setImageResource(R.drawable.ic_visa_select_card)
            }
            PaymentRepository.CardType.MIR.type -> {
                holder.itemView.findViewById<ImageView>(R.id.iconCard)
                    .setImageResource(R.drawable.ic_mir_select_card)

            }
            else -> holder.itemView.findViewById<ImageView>(R.id.iconCard).setImageDrawable(null)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.cardNumber).text = model.number
        // Setting isChecked in code does not fire the click listener below, so binding triggers no
        // callback.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.cardCheckBox).isChecked =
            model.isChecked

        // The checkbox has already toggled when this runs, so the new state is passed;
        // model.isChecked is not updated here.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.cardCheckBox).setOnClickListener {
            model.onChecked?.invoke(
                holder.adapterPosition,
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.cardCheckBox).isChecked,
                model.id
            )
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.removeButton).setOnClickListener {
            // Argument order differs from onChecked: id, number, then position.
            model.onRemoved?.invoke(model.id, model.number, holder.adapterPosition)
        }

    }
}
