/*
 * Draws one survey reason card. Its hint color depends on needComment, its background and
 * elevation on isChosen, and its text is the user's comment when one exists; a click sends the
 * adapter position and the model back through onClick.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_survey_reason.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel

class SurveyReasonRenderer : ViewRenderer<SurveyCauseModel, SimpleVH>() {

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		return SimpleVH(
			LayoutInflater.from(parent.context).inflate(R.layout.item_survey_reason, parent, false)
		)
	}

	override fun bindView(model: SurveyCauseModel, holder: SimpleVH, position: Int) = with(holder.itemView) {
		// The hint is drawn in grey60 when the reason needs a comment and in design_black
		// otherwise.
		itemSurveyReasonHint.setTextColor(if (model.needComment) {
			ContextCompat.getColor(context, R.color.grey60)
		} else {
			ContextCompat.getColor(context, R.color.design_black)
		})
		// A chosen card gets the chosen background and a margin_3 elevation; otherwise the
		// elevation is reset to 0 so a recycled card does not stay raised.
		if (model.isChosen) {
			background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_cause_chosen_state)
			elevation = this.context.resources.getDimension(R.dimen.margin_3)
		} else {
			background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.rectangle_grey_rounded16)
			elevation = 0f
		}
		// Once the comment is non-empty it replaces the reason text, so an empty comment falls
		// back to model.text.
		itemSurveyReasonHint.text = if (model.comment.isNotEmpty()) model.comment else model.text
		// Passes adapterPosition read at click time along with the bound model.
		setOnClickListener { model.onClick?.invoke(holder.adapterPosition, model) }
	}
}
