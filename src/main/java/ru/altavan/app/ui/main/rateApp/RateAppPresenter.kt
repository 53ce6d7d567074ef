/*
 * Presenter for the rate-app dialog. It keeps the current step, the chosen rating and the comment
 * typed so far. In rating selection the main button sends the rating. A positive check opens the
 * store and closes the dialog, while a negative one moves to review mode. In review mode the same
 * button posts the rating with the comment and closes. Each request shows loading while it runs
 * and passes failures to handleError.
 */
package ru.altavan.app.ui.main.rateApp

import moxy.InjectViewState

import ru.altavan.app.addSchedulers
import ru.altavan.app.domain.RateAppInteractor
import ru.altavan.app.domain.RateAppInteractorProvider
import ru.altavan.app.ui.base.BaseDialogPresenter

@InjectViewState
class RateAppPresenter() : BaseDialogPresenter<RateAppView>() {

    /**
     * Pushes the starting state to the first attached view. Moxy's view-state handling is relied
     * on to restore later views.
     */
    override fun onFirstViewAttach() {
        viewState.setState(state)
    }

    private var state: RateAppView.State = RateAppView.State.RaitingSelection
    private var rateAppInteractor: RateAppInteractor =
        RateAppInteractorProvider.getInstance()
    /**
     * Defaults to 5 until the user moves the rating bar.
     */
    private var rating: Int = 5
    private var comment: String = ""

    fun onRateButtonClick() {
        when (state) {
            RateAppView.State.RaitingSelection -> {
                sendRating()
            }
            // Both rating and comment are sent here. The comment is whatever the last text change
            // delivered, possibly empty.
            RateAppView.State.NegativeReview -> {
                rateAppInteractor.postReview(rating, comment)
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading(true) }
                    .doFinally { viewState.showLoading(false) }
                    .subscribe({
                        viewState.closeDialog()

                    }, {
                        handleError(it)
                    })
            }
        }

    }

    fun onBackClick() {
        state = RateAppView.State.RaitingSelection
        viewState.setState(RateAppView.State.RaitingSelection)

    }

    /**
     * A true result from the interactor is treated as a good rating. Otherwise the dialog switches
     * to review mode and the field is updated to match, so the next button press posts the review.
     */
    private fun sendRating() {
        rateAppInteractor.checkRateAndPostReview(rating)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading(true) }
            .doFinally { viewState.showLoading(false) }
            .subscribe({
                if(it) {
                    viewState.redirectToMarket()
                    viewState.closeDialog()
                }else{
                    viewState.setState(RateAppView.State.NegativeReview)
                    state = RateAppView.State.NegativeReview
                }
            }, {
                handleError(it)
            })

    }

    /**
     * Raises values below 1 to 1 and keeps anything else as it is, so a 0-star selection is stored
     * as 1.
     */
    private fun setRating(rating: Int) {
        this.rating= if(rating<1) 1 else rating
    }

    fun onCommentChange(comment: String) {
        this.comment=comment
    }

    fun onRatingSet(rating: Int) {
        setRating(rating)
    }
}
