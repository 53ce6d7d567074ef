/*
 * Shows a survey item whose reasons appear in a nested list: each time a SurveyReasonsModel is
 * bound, a fresh SingleRecyclerViewAdapter is built and registered with SurveyReasonRenderer. That
 * adapter is then attached to the item's inner RecyclerView and filled with the model's causes.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.base.list.ViewRenderer

class SurveyReasonsRenderer() : ViewRenderer<SurveyReasonsModel, SimpleVH>() {
    /**
     * Overwritten on every bindView, so it holds the adapter of the most recently bound item.
     */
    private lateinit var reasonsAdapter: SingleRecyclerViewAdapter

    override fun createViewHolder(parent: ViewGroup): SimpleVH =
        SimpleVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_survey_reasons, parent, false)
        )

    override fun bindView(model: SurveyReasonsModel, holder: SimpleVH, position: Int) {
        reasonsAdapter = SingleRecyclerViewAdapter()

        reasonsAdapter.registerRenderer(
            listOf(
                SurveyReasonRenderer()
            )
        )

        with(holder.itemView.findViewById<RecyclerView>(R.id.itemSurveyReasonsList)) {
            adapter = this@SurveyReasonsRenderer.reasonsAdapter
        }

        // The data is emptied before notifyData, so the list holds only this model's causes.
        reasonsAdapter.data.clear()
        reasonsAdapter.notifyData(model.causes)
    }
}
