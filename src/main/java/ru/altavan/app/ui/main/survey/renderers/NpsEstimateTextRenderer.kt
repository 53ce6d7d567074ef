/*
 * Shows a row with a description and a question; bindView reads nothing from the model and only
 * sets both views visible on each bind.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_nps_estimate_text.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.NpsEstimateTextModel
import ru.altavan.app.utils.visible

class NpsEstimateTextRenderer : ViewRenderer<NpsEstimateTextModel, SimpleVH>() {
	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		return SimpleVH(
			LayoutInflater.from(parent.context).inflate(R.layout.item_nps_estimate_text, parent, false)
		)
	}

	override fun bindView(model: NpsEstimateTextModel, holder: SimpleVH, position: Int) = with(holder.itemView) {
		itemNpsEstimateDescription.visible(true)
		itemNpsEstimateQuestion.visible(true)
	}
}
