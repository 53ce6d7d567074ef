/*
 * Draws one rating circle inside the NPS list: it sets the rating text, then swaps the background
 * and elevation depending on the model's selected flag, and reports clicks through the model.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_nps_estimate_rating.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.NpsEstimateRatingModel

class NpsRateRenderer : ViewRenderer<NpsEstimateRatingModel, SimpleVH>() {

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		return SimpleVH(
			LayoutInflater.from(parent.context).inflate(R.layout.item_nps_estimate_rating, parent, false)
		)
	}

	override fun bindView(model: NpsEstimateRatingModel, holder: SimpleVH, position: Int) = with(holder.itemView) {
		itemNpsEstimateRating.text = model.rating
		// A selected rating gets the bordered background and a margin_3 elevation; otherwise it
		// gets the gray background and its elevation is reset to 0 so a recycled view loses the
		// raised look.
		if (model.selected) {
			itemNpsEstimateRating.background = ContextCompat.getDrawable(context, R.drawable.circle_white_purple_border)
			itemNpsEstimateRating.elevation = context.resources.getDimension(R.dimen.margin_3)
		} else {
			itemNpsEstimateRating.background = ContextCompat.getDrawable(context, R.drawable.circle_gray4_bg)
			itemNpsEstimateRating.elevation = 0f
		}
		// Uses adapterPosition at click time rather than the bind position, so the reported index
		// follows later item moves; it can be NO_POSITION (-1) while the holder is not laid out in
		// the adapter.
		setOnClickListener { model.onClick?.invoke(holder.adapterPosition) }
	}
}
