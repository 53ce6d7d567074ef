/*
 * Binds ActiveRideEmojiModel items into item_rent_emoji views for a recycler list. Each bind picks
 * a stroked or plain rounded background from the chosen flag and shows the drawable. It also takes
 * a caption from the flags and the adapter position, and forwards clicks to the model's own
 * callback.
 */
package ru.altavan.app.ui.main.map.activeRide.emoji

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.item_rent_emoji.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.visible

class ActiveRideEmojiRenderer : ViewRenderer<ActiveRideEmojiModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH = SimpleVH(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rent_emoji, parent, false))

    override fun bindView(model: ActiveRideEmojiModel, holder: SimpleVH, position: Int) {
        val view = holder.itemView

        view.run {
            val resources = resources

            background = getBackground(model, resources)

            itemRentEmojiImage.setImageResource(model.emojiResourceId)

            // An add item takes the "take more" title and a chosen item takes a numbered string.
            // Any other item gets an empty string, which hides the text view.
            val text = getText(model, resources, position)
            itemRentEmojiText.visible(text.isNotEmpty())
            itemRentEmojiText.text = text

            // A click does nothing when the model has no onClick set, and the callback gets the
            // position as it was at this bind.
            this.setOnClickListener { model.onClick?.invoke(model, position) }
        }
    }


    private fun getText(model: ActiveRideEmojiModel,
                        resources: Resources,
                        position: Int): String = when {
        model.isAdd -> resources.getString(R.string.active_ride_take_more_title)

        // For example, a chosen item at position 2 shows active_ride_number_3, and one at position
        // 7 falls to else and shows active_ride_number_5.
        model.isChosen -> {
            when (position) {
                0 -> resources.getString(R.string.active_ride_number_1)
                1 -> resources.getString(R.string.active_ride_number_2)
                2 -> resources.getString(R.string.active_ride_number_3)
                3 -> resources.getString(R.string.active_ride_number_4)
                else -> resources.getString(R.string.active_ride_number_5)
            }
        }

        else -> ""
    }


    private fun getBackground(model: ActiveRideEmojiModel, resources: Resources): Drawable? {
        val backgroundId = when {
            model.isChosen -> R.drawable.background_rounded_white_stroke_60
            else -> R.drawable.background_rounded_white_60
        }

        return ResourcesCompat.getDrawable(resources, backgroundId, null)
    }

}
