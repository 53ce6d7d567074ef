package ru.altavan.app.ui.main.userRequests.userAppeal

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.damage_photo_list_item.view.*
import ru.altavan.app.GlideApp
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseAdapter
import ru.altavan.app.ui.base.BaseViewHolder

private var onRemove: ((Int) -> Unit)? = null

/** What a tap on a reply photo's remove button does (given the photo's position). */
fun setOnRemoveListener(listener: (Int) -> Unit) {
    onRemove = listener
}

/** The photos attached to the reply being written, each with its remove button. */
class CommentPhotoAdapter : BaseAdapter<Uri, CommentPhotoAdapter.PhotoHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.damage_photo_list_item, parent, false))

    class PhotoHolder(view: View) : BaseViewHolder<Uri>(view) {
        override fun bind(item: Uri) {
            itemView.image_button_remove.setOnClickListener { onRemove?.invoke(bindingAdapterPosition) }
            GlideApp.with(itemView.context).load(item).into(itemView.image_view_damage_photo)
        }
    }
}
