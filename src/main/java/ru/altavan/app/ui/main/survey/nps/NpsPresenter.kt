/*
 * Drives a post-ride NPS survey screen. It loads payment info for the order, shows a cost item and
 * a rating row, preselects the top rating, then listens on a pipeline for comment results. A
 * rating click rebuilds the causes for that rating and vehicle type. A cause click toggles it, or
 * opens a comment screen whose answer comes back through the pipeline. Submit sends the chosen
 * causes and comments on the IO dispatcher, then finishes via the router. init must run first,
 * because orderId is lateinit and the later callbacks read it.
 */
package ru.altavan.app.ui.main.survey.nps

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
import ru.altavan.app.mappers.SurveyMapper
import ru.altavan.app.ui.main.ride.container.RentContainerContract
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel

/**
 * Every launch here runs in the lifecycle scope through delegation, so these coroutines are
 * cancelled with that lifecycle.
 */
class NpsPresenter(
    private val view: NpsContract.View,
    private val mapper: SurveyMapper,
    private val interactor: SurveyInteractor,
    private val basePipeline: BasePipeline<Pair<String, String>>,
    private val rentRouter: RentContainerContract.Router,
    private val paymentInfoInteractor: PaymentInfoInteractor,
    coroutineScope: LifecycleCoroutineScope
) : NpsContract.Presenter, CoroutineScope by coroutineScope {

    companion object {
        @Deprecated("")
        private const val MAX_RATE_VALUE = 10
    }

    /**
     * Holds the submit coroutine so that a second tap is ignored while the first is still running.
     */
    private var job: Job? = null
    private lateinit var orderId: String
    /**
     * Stored 1-based while view positions are 0-based: a tap on position 9 stores 10.
     */
    private var selectedRating: Int = 0
    private var isBike = false
    private val causes: MutableList<SurveyCauseModel> = mutableListOf()
    private var ratingChangedAfterPreset = false
    /**
     * Remembers which cause opened the comment screen, because the pipeline result carries no
     * position.
     */
    private var lastSelectedCausePosition = 0

    override fun init(orderId: String, isBike: Boolean) {
        view.init(this)
        this.orderId = orderId
        this.isBike = isBike
        loadPaymentInfo()
    }

    override fun onSubmitClick() {
        // Drops taps while a send is in progress; after it completes, a new send may start.
        if (job?.isActive == true) return
        job = launch {
            sendCauses(orderId)
            rentRouter.finish()
        }
    }

    private fun listenPipeline() {
        launch {
            for (commentResult in basePipeline.subscribe()) {
                handleCommentResult(commentResult)
            }
        }
    }

    private fun showContent(response: PaymentInfoResponse) {
        val contentList = mutableListOf<ru.altavan.app.ui.base.list.RecyclerAdapterItem>()
        contentList.add(mapper.getSurveyCostModel(response))
        val npsModel = mapper.getNpsEstimateModel()
        npsModel.data.forEach {
            it.onClick = { selectedRating -> onRateItemClicked(selectedRating) }
        }
        contentList.add(npsModel)
        view.notifyItems(contentList)
    }

    private fun onRateItemClicked(selectedRating: Int) {
        // After the first confirmation, tapping the current rating again does nothing. For
        // example, with selectedRating 10, a tap on position 9 returns here.
        if (ratingChangedAfterPreset && this.selectedRating == (selectedRating + 1)) return
        // The first click on the preset rating only marks it as confirmed and still loads its causes
        if (!ratingChangedAfterPreset && this.selectedRating == (selectedRating + 1)) {
            ratingChangedAfterPreset = true
        }
        this.selectedRating = selectedRating + 1
        ratingChangedAfterPreset = true
        causes.clear()
        causes.addAll(getCausesList(this.selectedRating))
        causes.forEach {
            it.onClick = { position, model -> onCauseClick(position, model) }
        }
        view.setRateItemChosen(selectedRating)
        view.showReasons(causes)
        view.scrollToEstimate()
    }

    private fun onCauseClick(position: Int, item: SurveyCauseModel) {
        lastSelectedCausePosition = position
        // A cause that needs a comment is chosen only through the comment result. If it is already
        // chosen, it falls through and is toggled off like any other cause.
        if (item.needComment && !item.isChosen) {
            rentRouter.showHappinessCommentScreen(item.comment)
            return
        }
        causes[position].isChosen = !causes[position].isChosen
        view.onSelectCause(position, causes[position].isChosen)
    }

    private fun getCausesList(selectedRating: Int): List<SurveyCauseModel> {
        // A null cause set from the interactor yields an empty list, so no reasons are shown.
        interactor.getNpsCauses()?.let { causes ->
            val options = if (isBike) "bike" else "scooter"
            return mapper.mapNpsCauses(causes, options, selectedRating)
        }
        return emptyList()
    }

    private suspend fun sendCauses(orderId: String) {
        withContext(Dispatchers.IO) {
            // Comments are taken only from chosen causes that need one, so an unchosen cause's
            // leftover comment is not sent.
            interactor.sendCauses(orderId,
                selectedRating,
                causes.filter { it.isChosen }.map { it.ratingId },
                causes.filter { it.needComment && it.isChosen }.map { it.comment },
                false)
        }
    }

    private fun loadPaymentInfo() {
        launch {
            try {
                val response = paymentInfoInteractor.getPaymentInfo(orderId)
                showContent(response)
                // The pipeline is watched only after content loads. Any exception is swallowed,
                // which leaves the screen empty with no listener.
                listenPipeline()
                // Preselect the highest rating
                selectedRating = MAX_RATE_VALUE
                // The view takes the 0-based position, so rating 10 maps to position 9.
                view.setRateItemChosen(MAX_RATE_VALUE - 1)
            } catch (ex: Exception) { }
        }
    }

    private fun handleCommentResult(commentResult: Pair<String, String>) {
        if (commentResult.first != "ru.altavan.key.happiness_comment") return
        // An empty comment unchecks the cause while still storing the empty text.
        val isChecked = commentResult.second.isNotEmpty()
        causes[lastSelectedCausePosition].comment = commentResult.second
        causes[lastSelectedCausePosition].isChosen = isChecked
        view.updateCustomCause(lastSelectedCausePosition, commentResult.second, isChecked)
    }
}
