/*
 * Shows a list of contacts in a RecyclerView and gives every holder the same tap callback.
 */
package contacts

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import contacts2.Contact

@SuppressLint("NotifyDataSetChanged")
class ContactsAdapter(
    private val onItemClick: (Contact) -> Unit
) : RecyclerView.Adapter<ContactViewHolder>() {

    private var items = listOf<Contact>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder =
        ContactViewHolder.create(parent)

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) =
        holder.bind(items[position], onItemClick)

    override fun getItemCount() = items.size

    /**
     * Replaces the whole list and rebinds every row, with no diffing between the old and new
     * lists.
     */
    fun setItems(items: List<Contact>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Rebinding every row also clears any loading state a tap left on a cell, because bind resets
     * it.
     */
    fun refresh() = notifyDataSetChanged()
}
