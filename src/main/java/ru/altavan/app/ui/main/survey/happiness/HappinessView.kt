/*
 * Shows a happiness survey as a RecyclerView list in which each row type is drawn by one
 * registered renderer, and passes the submit-button tap on to the presenter. The presenter calls
 * init first and then drives the screen through the other view methods. The adapter's mutable data
 * list is the only shared state. These methods find the estimate row and the reasons row by their
 * model type rather than by a stored position, change those models in place and then notify only
 * the affected row.
 */
package ru.altavan.app.ui.main.survey.happiness

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.survey.model.HappinessEstimateModel
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel
import ru.altavan.app.ui.main.survey.renderers.HappinessEstimateRenderer
import ru.altavan.app.ui.main.survey.renderers.SurveyBonusCostRenderer
import ru.altavan.app.ui.main.survey.renderers.SurveyReasonsModel
import ru.altavan.app.ui.main.survey.renderers.SurveyReasonsRenderer
import ru.altavan.app.utils.makeNavigationBarTransparent
import ru.altavan.app.utils.makeStatusBarTransparent

class HappinessView(private val viewRoot: View,
                    private val activity: AppCompatActivity) : HappinessContract.View {

    private lateinit var presenter: HappinessContract.Presenter
    private lateinit var adapter: SingleRecyclerViewAdapter

    /**
     * Assigns the presenter before initRecycler runs, so the adapter exists before any other view
     * method is called.
     */
    override fun init(presenter: HappinessContract.Presenter) {
        this.presenter = presenter

        activity.makeStatusBarTransparent()
        activity.makeNavigationBarTransparent()

        initRecycler()
    }

    override fun notifyItems(data: List<RecyclerAdapterItem>) {
        adapter.notifyData(data)
    }

    override fun showReasons(data: List<SurveyCauseModel>) {
        viewRoot.findViewById<TextView>(R.id.fragmentHappinessNext).text = viewRoot.context.getString(R.string.ride_summary_button)

        // The reasons row may be missing the first time this runs; a safe cast leaves it null.
        val oldListModel: SurveyReasonsModel? = adapter.data.firstOrNull { it is SurveyReasonsModel } as? SurveyReasonsModel

        oldListModel?.let {
            adapter.data.remove(it)
        }

        // The new reasons row is always appended, so its index is size - 1. For example, with two
        // rows and no old model, it is inserted at index 2; when an old model is replaced, the row
        // count stays the same.
        val listModel = SurveyReasonsModel(data)
        adapter.data.add(listModel)

        val index = adapter.data.size - 1

        if (oldListModel == null) {
            adapter.notifyItemInserted(index)
        } else {
            adapter.notifyItemChanged(index)
        }
    }

    override fun scrollToCauses() {
        viewRoot.findViewById<RecyclerView>(R.id.fragmentHappinessList).smoothScrollBy(0, getYOffsetToCauses())
    }

    override fun onSelectCause(position: Int, isChosen: Boolean) {
        // The hard cast throws if showReasons has not added a reasons row yet, and position must
        // be a valid index into causes.
        val listModel: SurveyReasonsModel = adapter.data.firstOrNull { it is SurveyReasonsModel } as SurveyReasonsModel
        val listModelPosition = adapter.data.indexOf(listModel)

        (listModel.causes[position] as SurveyCauseModel).isChosen = isChosen
        adapter.notifyItemChanged(listModelPosition)
    }

    override fun setRateItemChosen(selectedIndex: Int) {
        // Does nothing when there is no estimate row.
        val model = adapter.data.firstOrNull { it is HappinessEstimateModel } as? HappinessEstimateModel
        model?.let {
            val position = adapter.data.indexOf(model)

            model.selectedIndex = selectedIndex
            adapter.notifyItemChanged(position)
        }
    }

    override fun scrollToEstimate() {
        val layoutManager = viewRoot.findViewById<RecyclerView>(R.id.fragmentHappinessList).layoutManager as? LinearLayoutManager
        // Throws if there is no estimate row; if the layout manager is not linear, nothing
        // scrolls. An offset of 0 aligns the row's top with the list's top.
        val estimateModel = adapter.data.firstOrNull { it is HappinessEstimateModel } as HappinessEstimateModel
        layoutManager?.scrollToPositionWithOffset(
            adapter.data.indexOf(estimateModel),
            0
        )
    }

    override fun updateCustomCause(position: Int, customCause: String, isChosen: Boolean) {
        val listModel: SurveyReasonsModel = adapter.data.firstOrNull { it is SurveyReasonsModel } as SurveyReasonsModel
        val listModelPosition = adapter.data.indexOf(listModel)

        // Updates the comment and the chosen flag together, so a single change notification
        // redraws both.
        val surveyCause = (listModel.causes[position] as SurveyCauseModel)
        surveyCause.comment = customCause
        surveyCause.isChosen = isChosen

        adapter.notifyItemChanged(listModelPosition)
    }

    private fun initRecycler() {
        adapter = SingleRecyclerViewAdapter()
        // Each renderer draws one model type in the list.
        adapter.registerRenderer(
            listOf(
                SurveyBonusCostRenderer(),
                HappinessEstimateRenderer(),
                SurveyReasonsRenderer()
            )
        )
        viewRoot.findViewById<RecyclerView>(R.id.fragmentHappinessList).adapter = adapter
        viewRoot.findViewById<RecyclerView>(R.id.fragmentHappinessList).layoutManager = LinearLayoutManager(viewRoot.context)

        // The click reads the presenter only when it fires, by which time init has set it.
        viewRoot.findViewById<TextView>(R.id.fragmentHappinessNext).setOnClickListener { presenter.onSubmitClick() }
    }

    // Distance from the current scroll position to the top of the causes block (below the first two items)
    private fun getYOffsetToCauses(): Int {
        val list = viewRoot.findViewById<RecyclerView>(R.id.fragmentHappinessList)
        // Rows that are not laid out count as 0. For example, heights of 300 and 400 plus a 16
        // margin give a total of 716.
        val totalHeight =
            (list.layoutManager?.findViewByPosition(0)?.height ?: 0) +
                    (list.layoutManager?.findViewByPosition(1)?.height ?: 0) +
                    ((list.layoutManager?.findViewByPosition(1)?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        // smoothScrollBy takes a relative distance, so the current scroll is subtracted: 716 - 200
        // scrolls by 516.
        return totalHeight - list.computeVerticalScrollOffset()
    }
}
