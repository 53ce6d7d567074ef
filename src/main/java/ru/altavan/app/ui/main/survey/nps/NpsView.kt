/*
 * Shows an NPS survey as one RecyclerView whose items live in the adapter's mutable data list and
 * are updated in place. The presenter first pushes the whole item list through notifyItems and
 * then changes single items: the reasons block, cause choices, custom cause text and the chosen
 * rating. Each change finds its model by type in adapter.data, mutates it and notifies only that
 * position. init must run before anything else, because it sets the lateinit adapter.
 */
package ru.altavan.app.ui.main.survey.nps

import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.survey.model.NpsEstimateModel
import ru.altavan.app.ui.main.survey.model.NpsEstimateRatingModel
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel
import ru.altavan.app.ui.main.survey.renderers.NpsEstimateTextRenderer
import ru.altavan.app.ui.main.survey.renderers.NpsRatesRenderer
import ru.altavan.app.ui.main.survey.renderers.SurveyBonusCostRenderer
import ru.altavan.app.ui.main.survey.renderers.SurveyReasonsModel
import ru.altavan.app.ui.main.survey.renderers.SurveyReasonsRenderer

class NpsView(
    private val viewRoot: View,
    private val window: Window
) : NpsContract.View {
    private var presenter: NpsContract.Presenter? = null

    private lateinit var adapter: SingleRecyclerViewAdapter

    override fun init(presenter: NpsContract.Presenter) {
        this.presenter = presenter

        with(viewRoot.resources) {
            window.statusBarColor = ResourcesCompat.getColor(this, R.color.white, null)

            window.navigationBarColor = ResourcesCompat.getColor(this, R.color.white, null)
        }

        initRecycler()

        // The listener uses the init parameter, so it calls the presenter passed here even though
        // the field is nullable.
        viewRoot.findViewById<TextView>(R.id.fragmentNpsNext).setOnClickListener {
            presenter.onSubmitClick()
        }
    }

    override fun notifyItems(data: List<RecyclerAdapterItem>) {
        adapter.notifyData(data)
    }

    /**
     * The reasons block is always removed and re-added at the end. With three items and no
     * reasons, it lands at index 3 and is reported as inserted; with four items ending in a
     * reasons block, the size stays four and index 3 is reported as changed.
     */
    override fun showReasons(data: List<SurveyCauseModel>) {
        val causesDataModel = adapter.data.firstOrNull { it is SurveyReasonsModel }

        if (causesDataModel != null) {
            adapter.data.remove(causesDataModel)
        }

        adapter.data.add(SurveyReasonsModel(data))

        val lastPos = adapter.data.size - 1

        if (causesDataModel == null) {
            adapter.notifyItemInserted(lastPos)
        } else {
            adapter.notifyItemChanged(lastPos)
        }
    }

    override fun onSelectCause(position: Int, isChosen: Boolean) {
        // The non-null cast throws if showReasons has not added a reasons block yet, so this call
        // requires that earlier step.
        val reasons = adapter.data.firstOrNull { it is SurveyReasonsModel } as SurveyReasonsModel

        val pos = adapter.data.indexOf(reasons)

        // position indexes the causes inside the reasons block, not the adapter list.
        reasons.causes[position].isChosen = isChosen

        adapter.notifyItemChanged(pos)
    }

    override fun updateCustomCause(position: Int, customCause: String, isChosen: Boolean) {
        val reasons = adapter.data.firstOrNull { it is SurveyReasonsModel } as SurveyReasonsModel

        val pos = adapter.data.indexOf(reasons)

        reasons.causes[position].also {
            it.comment = customCause
            it.isChosen = isChosen
        }

        adapter.notifyItemChanged(pos)
    }

    override fun setRateItemChosen(position: Int) {
        // The button label switches to the send-estimate text on every rating choice, even when no
        // estimate block is present.
        viewRoot.findViewById<TextView>(R.id.fragmentNpsNext).text = viewRoot.context.getString(R.string.ride_nps_send_estimate)

        // The nullable cast makes the selection update a no-op when the list has no estimate
        // block.
        val estimateData = adapter.data.firstOrNull { it is NpsEstimateModel } as NpsEstimateModel?

        estimateData?.let { data ->
            val npsEstimatePos = adapter.data.indexOf(data)

            // Only the rate at the given position stays selected
            data.data.forEachIndexed { index, rate ->
                (rate as NpsEstimateRatingModel).selected = index == position
            }

            adapter.notifyItemChanged(npsEstimatePos)
        }
    }

    override fun scrollToEstimate() {
        val list = viewRoot.findViewById<RecyclerView>(R.id.fragmentNpsList)

        val layoutManager = list.layoutManager as? LinearLayoutManager

        // This cast is non-null, so the call throws if no estimate block is in the list.
        val npsEstimatePos = (adapter.data.firstOrNull { it is NpsEstimateModel } as NpsEstimateModel).let {
            adapter.data.indexOf(it)
        }

        // An offset of 0 puts the estimate block at the top edge; with any other layout manager
        // type nothing scrolls.
        layoutManager?.scrollToPositionWithOffset(npsEstimatePos, 0)
    }

    private fun initRecycler() {
        adapter = SingleRecyclerViewAdapter().apply {
            registerRenderer(listOf(
                SurveyBonusCostRenderer(),
                NpsRatesRenderer(),
                NpsEstimateTextRenderer(),
                SurveyReasonsRenderer()
            ))
        }

        val list = viewRoot.findViewById<RecyclerView>(R.id.fragmentNpsList)

        list.adapter = adapter
    }
}
