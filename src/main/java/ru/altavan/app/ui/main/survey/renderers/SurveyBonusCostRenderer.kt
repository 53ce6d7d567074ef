/*
 * Fills a payment breakdown row with three strings from the model for the bonus part, the card
 * part and the total.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_survey_bonus_cost.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.SurveyCostModel

class SurveyBonusCostRenderer : ViewRenderer<SurveyCostModel, SimpleVH>() {

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		return SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_survey_bonus_cost, parent, false))
	}

	override fun bindView(model: SurveyCostModel, holder: SimpleVH, position: Int) {
		holder.itemView.apply {
			// The model values are shown exactly as given, with no price format applied here,
			// unlike HappinessCostRenderer.
			itemHappinessBonusCostSum.text = model.bonusCost
			itemHappinessBonusCostCardSum.text = model.cardCost
			itemHappinessCostTotalSum.text = model.totalCost
		}
	}

}
