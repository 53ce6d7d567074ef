/*
 * Shows a list of photo file names as images: each holder hides its remove button and loads the
 * picture with Glide from a URL made of the server address, the photos path string and the item
 * itself.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.damage_photo_list_item.view.*
import ru.altavan.app.GlideApp
import ru.altavan.app.R
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ui.base.BaseAdapter
import ru.altavan.app.ui.base.BaseViewHolder
import ru.altavan.app.utils.gone

class PhotoAdapter : BaseAdapter<String, PhotoAdapter.PhotoHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PhotoHolder(inflater.inflate(R.layout.damage_photo_list_item, parent, false))
    }

    class PhotoHolder(view: View) : BaseViewHolder<String>(view) {

        /**
         * Read once when the holder is created, so a later change to serverUrl only reaches
         * holders created after it.
         */
        val baseUrl: String = EndpointResolver.serverUrl

        override fun bind(item: String) {
            itemView.image_button_remove.gone()
            GlideApp.with(itemView.context)
                    .load(baseUrl + itemView.context.getString(R.string.photos_url) + item)
                    .into(itemView.image_view_damage_photo)
        }
    }
}
