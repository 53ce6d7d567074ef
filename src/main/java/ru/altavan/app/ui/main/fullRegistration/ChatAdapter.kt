/*
 * Renders the registration chat with a ListAdapter: each ChatMessage picks one of three layouts,
 * and that layout id also serves as the view type, so onCreateViewHolder inflates it directly.
 * Binding fills whichever text and photo views the inflated layout has. The adapter keeps the
 * RecyclerView it is attached to, so scrollToEnd can jump to the last row after a list is
 * submitted.
 */
package ru.altavan.app.ui.main.fullRegistration

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R

/**
 * The registration chat's rows: the service's messages on one side, the user's on the other; a
 * row shows its text and the photo the user sent; the loading row shows a spinner.
 */
class ChatAdapter : ListAdapter<ChatMessage, ChatAdapter.ViewHolder>(DIFF) {

    /**
     * Set only while attached. Before attach and after detach it is null, so scrollToEnd does
     * nothing then.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Shows the last row. */
    fun scrollToEnd() {
        // The count is checked first because an empty list would make the last index -1.
        if (itemCount > 0) recyclerView?.scrollToPosition(itemCount - 1)
    }

    /**
     * Loading is checked before direction, so a loading row gets the spinner layout whatever its
     * direction.
     */
    override fun getItemViewType(position: Int): Int = when {
        getItem(position).type == MessageType.Loading -> R.layout.item_registration_chat_loading
        getItem(position).direction == MessageDirection.Outgoing -> R.layout.item_registration_chat_outgoing
        else -> R.layout.item_registration_chat_incoming
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A layout without this view leaves the holder field null, and ?.apply then skips it.
        holder.messageText?.apply {
            text = item.message
            isVisible = item.message != null
        }
        holder.messagePhoto?.apply {
            isVisible = item.photoUri != null
            // A null photoUri passes null, which clears the image, so a recycled holder does not
            // keep another row's photo.
            setImageURI(item.photoUri?.let { Uri.parse(it) })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView? = view.findViewById(R.id.chatMessageText)
        val messagePhoto: ImageView? = view.findViewById(R.id.chatMessagePhoto)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ChatMessage>() {
            // Rows are matched by id. Contents use data-class equality, so any changed field
            // rebinds the row.
            override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage) = oldItem == newItem
        }
    }
}
