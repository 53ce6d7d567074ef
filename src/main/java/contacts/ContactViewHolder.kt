/*
 * Binds one contact into a list cell that shows the name, the formatted phone and an image, and
 * passes taps to a callback. Each bind clears the cell's loading indicator, and a tap turns it on,
 * so rebinding the row is what resets it.
 */
package contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import contacts2.Contact
import phone.formatPhone
import res.IdRes
import res.LayoutIds
import res.ResId
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

class ContactViewHolder(view: View): RecyclerView.ViewHolder(view) {

    private val cell: PaySdkUiKitCell = view.findViewById(IdRes.cell)

    fun bind(contact: Contact, onItemClick: (Contact) -> Unit) {
        cell.apply {
            title = contact.name
            // The country code is dropped before the number is formatted
            subtitle = formatPhone(contact.phone.substringAfter("+7"))
            loadBackgroundImage(contact.imageUri, ResId.contact_placeholder)
            setLoading(false)
        }
        // Taps on a disabled item view are ignored; an enabled tap reports the contact, then shows
        // loading on the cell.
        itemView.setOnClickListener {
            if (itemView.isEnabled) {
                onItemClick(contact)
                cell.setLoading(true)
            }
        }
    }

    companion object {
        /**
         * The view is inflated without being attached, since the RecyclerView attaches holders
         * itself.
         */
        fun create(parent: ViewGroup) = ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.list_item_contact, parent, false
            )
        )
    }
}
