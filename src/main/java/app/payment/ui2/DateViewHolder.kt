/*
 * Shows one SimpleService as a library cell, with the service name as its title and an icon chosen
 * from that name. create inflates the row without attaching it, and bind refills the cell each
 * time the row is reused.
 */
package app.payment.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import app.ui.resolveIconRes
import catalog.SimpleService
import resources.IdRes
import resources.LayoutIds

class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val cell : PaySdkUiKitCell = itemView.findViewById(IdRes.dateItemCell)

    companion object {
        fun create(parent: ViewGroup): DateViewHolder = DateViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.dateItem, parent, false))
    }

    fun bind(date: SimpleService, onItemClick: (SimpleService) -> Unit) {
        cell.title =  date.name
        // Clears any loading state left over from the item this recycled row showed before.
        cell.setLoading(false)
        cell.setCardImageResource(resolveIconRes(date.name))
        itemView.setOnClickListener {
            cell.setLoading(true)
            onItemClick(date)
        }
    }
}
