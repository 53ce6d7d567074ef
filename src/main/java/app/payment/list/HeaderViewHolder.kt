/*
 * View holder for a bank row in the payment tool list: it inflates the shared payment tool item
 * layout, fills its cell with the bank's name and image, and on click shows a spinner and passes
 * the bank item to the adapter's callback.
 */
package app.payment.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.IdRes
import res.LayoutIds
import res.ResId
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import sbp.SbpListItem
import sbp.SbpListItem.BankItem

internal class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val cell: PaySdkUiKitCell = view.findViewById(IdRes.paymentToolCell)

    fun bind(
        data: BankItem,
        onItemClick: (SbpListItem) -> Unit
    ) {
        // Cell state is set again on each bind, since RecyclerView reuses holders that showed
        // other items.
        with(cell) {
            setRightResourceImage(0)
            setLoading(false)
            loadBackgroundImage(imageUrl = data.bank.imageUrl, placeholderId = ResId.placeholder)
            title = data.bank.name
            useLeftImageBorder = false
        }
        // The listener is replaced on every bind and disabled views ignore clicks; the adapter's
        // payload update skips bank rows, so this spinner goes away only when the row is bound
        // again.
        itemView.setOnClickListener { view ->
            if (view.isEnabled) {
                cell.setLoading(true)
                onItemClick.invoke(data)
            }
        }
    }

    companion object {

        /**
         * Inflates without attaching to parent, because RecyclerView attaches holders itself.
         */
        fun create(parent: ViewGroup): HeaderViewHolder =
            HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.paymentToolItem,
                    parent,
                    false,
                )
            )
    }
}
