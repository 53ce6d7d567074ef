/*
 * Presenter for a post-ride rating screen. On init it fetches payment info for the order, shows a
 * cost item and a rating item, presets the rating to 5 and starts reading comment results from the
 * shared pipeline. Picking a rating rebuilds the list of causes for that rating and vehicle type.
 * Causes that need a comment open a comment screen, and the text comes back through the pipeline
 * into the cause last tapped. Submit sends the chosen causes off the main thread, then closes the
 * rent flow.
 */
package ru.altavan.app.ui.main.survey.happiness

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.paymentInfo.PaymentInfoResponse
import ru.altavan.app.data.interactor.PaymentInfoInteractor
import ru.altavan.app.data.interactor.SurveyInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.helper.InAppReview
import ru.altavan.app.mappers.SurveyMapper
import ru.altavan.app.ui.main.ride.container.RentContainerContract
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel

class HappinessPresenter(
    private val view: HappinessContract.View,
    private val mapper: SurveyMapper,
    private val interactor: SurveyInteractor,
    private val basePipeline: BasePipeline<Pair<String, String>>,
    private val rentRouter: RentContainerContract.Router,
    private val inAppReview: InAppReview,
    private val paymentInfoInteractor: PaymentInfoInteractor,
    coroutineScope: LifecycleCoroutineScope
) : HappinessContract.Presenter, CoroutineScope by coroutineScope {

    private lateinit var orderId: String
    /**
     * Index of the cause that opened the comment screen; saveComment writes the returned text back
     * into this slot.
     */
    private var lastSelectedCausePosition: Int = 0
    private var selectedRating = 0
    private val causes = ArrayList<SurveyCauseModel>()
    /**
     * Stays false while only the preset rating applies, so the first tap rebuilds causes even if
     * it picks the preset 5.
     */
    private var ratingChangedAfterPreset = false
    private var isBike = false
    private var job: Job? = null

    override fun init(orderId: String, isBike: Boolean) {
        view.init(this)
        this.orderId = orderId
        this.isBike = isBike
        loadPaymentInfo()
    }

    /**
     * Any failure is swallowed, which leaves the screen empty and the pipeline never subscribed.
     */
    private fun loadPaymentInfo() = launch {
        try {
            showContent(paymentInfoInteractor.getPaymentInfo(orderId))
            listenPipeline()
            selectedRating = MAX_RATE_VALUE
            // The view takes a zero-based index, so rating 5 maps to item 4.
            view.setRateItemChosen(MAX_RATE_VALUE - 1)
        } catch (e: Exception) {
            //ignored
        }
    }

    override fun onSubmitClick() {
        // Blocks a second submit while one is still running.
        if (job?.isActive == true) return

        job = launch {
            sendCauses(orderId)
            // Reached only if sending did not throw, so a failed send leaves the screen open.
            rentRouter.finish()
        }
    }

    private fun showContent(paymentInfoResponse: PaymentInfoResponse) {
        val models = mutableListOf<ru.altavan.app.ui.base.list.RecyclerAdapterItem>()
        models.add(mapper.getSurveyCostModel(paymentInfoResponse))
        mapper.getHappinessRateModel().apply {
            onClick = ::onRateItemClicked
        }.also { models.add(it) }
        view.notifyItems(models)
    }

    private fun listenPipeline() = launch {
        for (commentResult in basePipeline.subscribe()) {
            saveComment(commentResult)
        }
    }

    private fun onRateItemClicked(selectedIndex: Int) {
        // A tap on index 2 when the rating is already 3 is ignored after the first real change.
        if (ratingChangedAfterPreset && (selectedRating == selectedIndex + 1)) return
        ratingChangedAfterPreset = true
        selectedRating = selectedIndex + 1
        causes.clear()
        causes.addAll(getCausesList(selectedRating))
        causes.forEach { it.onClick = ::onCauseClick }
        view.setRateItemChosen(selectedIndex)
        view.showReasons(causes)
        view.scrollToEstimate()
        if (selectedRating == MAX_RATE_VALUE) {
            inAppReview.showInAppDialog()
        }
    }

    private fun onCauseClick(position: Int, model: SurveyCauseModel) {
        lastSelectedCausePosition = position
        // An unchosen cause that needs a comment is not toggled here; it becomes chosen once
        // saveComment receives a non-empty text.
        if (model.needComment && !model.isChosen) {
            rentRouter.showHappinessCommentScreen(model.comment)
            return
        }
        causes[position].isChosen = !causes[position].isChosen
        view.onSelectCause(position, causes[position].isChosen)
    }

    private fun getCausesList(selectedRating: Int): List<SurveyCauseModel> {
        // With no causes from the interactor the reasons list is shown empty.
        val happinessCauses = interactor.getHappinessCauses() ?: return emptyList()
        val happinessType = if (isBike) "bike" else "scooter"
        return mapper.mapHappinessCauses(happinessCauses, happinessType, selectedRating)
    }

    private suspend fun sendCauses(orderId: String) {
        withContext(Dispatchers.IO) {
            interactor.sendCauses(
                orderId,
                selectedRating,
                causes.filter { it.isChosen }.map { it.ratingId },
                causes.filter { it.needComment && it.isChosen }.map { it.comment },
                true
            )
        }
    }

    private fun saveComment(it: Pair<String, String>) {
        // The pipeline is shared, so results under other keys are skipped.
        if (it.first != "ru.altavan.key.happiness_comment") return
        // An empty comment unchecks the cause instead of keeping it chosen.
        val isChosen = it.second.isNotEmpty()
        causes[lastSelectedCausePosition].comment = it.second
        causes[lastSelectedCausePosition].apply { causes[lastSelectedCausePosition].isChosen = isChosen }
        view.updateCustomCause(lastSelectedCausePosition, it.second, isChosen)
    }

    private companion object {
        private const val MAX_RATE_VALUE = 5
    }
}
