/*
 * Inflates and fills one list row that shows an offer text beside an icon loaded from a URL.
 * createViewHolder builds the empty row once, and bindView writes a model's text and image into it
 * each time that row shows a model.
 */
package ru.altavan.app.ui.main.plus.landing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.GlideApp
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class OfertDescriptionRenderer : ViewRenderer<OfertDescriptionModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        // Passing false leaves the view unattached while still applying the parent's layout
        // params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ofert_description, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: OfertDescriptionModel, holder: SimpleVH, position: Int) {
        holder.itemView.apply {
            findViewById<AppCompatTextView>(R.id.itemPlusOfertText).text = model.text
            // Glide loads the image into the icon view; if the load fails, ic_done_black_24dp is
            // shown instead.
            GlideApp.with(context)
                .load(model.imageUrl)
                .error(R.drawable.ic_done_black_24dp)
                .into(findViewById<AppCompatImageView>(R.id.itemPlusOfertIcon))
        }
    }

}
