/*
 * Renders one PaymentSource as a library cell whose content depends on the source's type. Account
 * sources show their own title, subtitle and master flag, plus a background image loaded with a
 * placeholder. Bill and phone sources show a fixed string title and a bundled icon. A click
 * reaches the callback only while the row view is enabled.
 */
package app.payment.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import app.payment.source.PaymentSource
import app.payment.source.PaymentSourceType
import resources.IdRes
import resources.LayoutIds
import resources.ResId
import resources.StringRes

class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val cell : PaySdkUiKitCell = itemView.findViewById(IdRes.sourceItemCell)

    companion object {
        fun create(parent: ViewGroup): SourceViewHolder = SourceViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.sourceItem, parent, false))
    }

    fun bind(date: PaymentSource, onItemClick: (PaymentSource) -> Unit) {
        // Reset this first, because a recycled row may still be in the loading state from an
        // earlier click.
        cell.setLoading(false)
        when (date.type()) {
            PaymentSourceType.ACCOUNT -> {
                cell.title = date.title()
                cell.subtitle = date.subTitle()
                cell.caption = null
                cell.setMasterAccount(date.isMaster())
                cell.loadBackgroundImage(date.image(), ResId.accountPlaceholder)
            }
            PaymentSourceType.BILL -> {
                cell.title = itemView.context.getString(StringRes.billSourceTitle)
                // Subtitle, caption and master flag are set in every branch so that nothing from a
                // previously bound account stays visible.
                cell.subtitle = null
                cell.caption = null
                cell.setMasterAccount(false)
                cell.setCardImageResource(ResId.billIcon)
            }
            PaymentSourceType.PHONE -> {
                cell.title =  itemView.context.getString(StringRes.phoneSourceTitle)
                cell.subtitle = null
                cell.caption = null
                cell.setMasterAccount(false)
                cell.setCardImageResource(ResId.phoneIcon)
            }
        }
        itemView.setOnClickListener {
            if (it.isEnabled) {
                cell.setLoading(true)
                onItemClick(date)
            }
        }
    }
}
