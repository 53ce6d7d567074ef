/*
 * Renders a row of five rating images whose look depends on the model's selectedIndex. On every
 * bind each image gets its background, padding and alpha by comparing its own index with
 * selectedIndex, and a click reports that zero-based index through the model's onClick. The
 * renderer keeps no selection state of its own, so a click changes nothing on screen until the
 * caller updates the model and the row is bound again.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.setPadding
import kotlinx.android.synthetic.main.item_happiness_estimate.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.HappinessEstimateModel

class HappinessEstimateRenderer : ViewRenderer<HappinessEstimateModel, SimpleVH>() {
	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		return SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_happiness_estimate, parent, false))
	}

	override fun bindView(model: HappinessEstimateModel, holder: SimpleVH, position: Int) {
		with(holder.itemView) {
			// Both drawables are fetched once per bind, and the same instance is then assigned to
			// every image in its group.
			val drawableForChosen = getDrawable(resources, R.drawable.bg_happiness_estimate_chosen)
			val drawableForNotChosen = getDrawable(resources, R.drawable.circle_gray4_bg)

			val items = arrayOf(itemHappinessEstimateRating1, itemHappinessEstimateRating2,
				itemHappinessEstimateRating3, itemHappinessEstimateRating4,
				itemHappinessEstimateRating5)

			// Example: with selectedIndex 2 the third image gets full alpha, the chosen background
			// and padding_9, and the other four get alpha 0.5, the gray background and padding_12;
			// with selectedIndex -1 all five stay at full alpha with the gray background.
			items.forEachIndexed { index, imageView ->
				// Unselected items are dimmed only once some item has been selected
				val alpha = if (index.equals(model.selectedIndex) || model.selectedIndex < 0) 1f else 0.5f
				val drawable = if (index.equals(model.selectedIndex)) drawableForChosen else drawableForNotChosen
				val padding = if (index.equals(model.selectedIndex)) resources.getDimension(R.dimen.padding_9).toInt() else resources.getDimension(R.dimen.padding_12).toInt()
				imageView.setPadding(padding)
				imageView.alpha = alpha
				imageView.background = drawable
				// The listener is set again on every bind, so a recycled row reports clicks to the
				// model it was last bound to.
				imageView.setOnClickListener {
					model.onClick?.invoke(index)
				}
			}
		}
	}

	/**
	 * Goes through ResourcesCompat with no theme; the result is nullable and is assigned as the
	 * background unchanged.
	 */
	private fun getDrawable(resources: Resources, drawableRes: Int): Drawable? {
		return ResourcesCompat.getDrawable(resources, drawableRes, null)
	}
}
