/*
 * Carries a list of survey causes as one RecyclerAdapterItem.
 */
package ru.altavan.app.ui.main.survey.renderers

import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel

data class SurveyReasonsModel(val causes: List<SurveyCauseModel>) :
	RecyclerAdapterItem
