/*
 * Builds the card list for a card selection view and handles deleting a card and choosing the
 * default card. Each time the list is read, it is rebuilt from BankCardInteractorProvider: one
 * item per bound card, then an "add card" item. Repository calls run in coroutines on the
 * lifecycle scope. When a call succeeds, the presenter reloads the cards, posts an update event on
 * the pipeline and refreshes the view. When a call fails, it reports the error to the view.
 */
package ru.altavan.app.widget.bank_card

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.BankCardInteractorProvider
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.widget.bank_card.recycler.CardAdapterItem
import ru.altavan.app.widget.bank_card.recycler.CardAddItem

class CardSelectPresenterImpl(
    private val basePipeline: BasePipeline<String>,
    private val paymentRepository: PaymentRepository,
    coroutineScope: LifecycleCoroutineScope
) : CoroutineScope by coroutineScope {

    /**
     * Holds the pending delayed loader job. startLoader replaces it, and both stopLoader and
     * detachView cancel it.
     */
    private var progressBarDisposable: Job? = null
    /**
     * This is null between detachView and attachView, so each view call is silently skipped while
     * no view is attached.
     */
    private var view: CardSelectView? = null

    fun attachView(view: CardSelectView) {
        this.view = view
        updateBindingCards()
    }

    fun detachView() {
        progressBarDisposable?.cancel()
        view = null
    }

    fun updateBindingCards() {
        view?.showBindingCards(bindingCards)
    }

    fun onDeleteCardClicked(id: String) {
        // An exception from deleting, reloading or posting goes to showError, and
        // deleteCardSuccess is then skipped.
        launch {
            try {
                paymentRepository.cardDelete(id)
                paymentRepository.getCards()
                basePipeline.postValue("ru.altavan.event.update_cards")
                view?.deleteCardSuccess(bindingCards)

            } catch (e: Exception) {
                view?.showError(e)
            }
        }
    }

    /**
     * The list is rebuilt on every read, with the CardAddItem always last. With no bound cards,
     * the list still holds that one item.
     */
    private val bindingCards: List<RecyclerAdapterItem>
        get() {
            val cardsList = BankCardInteractorProvider.instance.getBindingCards()
            val adapterItems = ArrayList<RecyclerAdapterItem>()
            adapterItems.addAll(cardsList.map { card -> mapToAdapterItem(card) })
            adapterItems.add(CardAddItem().apply {
                this.onClick = { view?.openCardBindingActivity() }
            })
            return adapterItems
        }

    private fun mapToAdapterItem(card: CardsResponse): CardAdapterItem {
        // For example, type "VISA" with number "1111 2222" gives "VISA • 2222". A number with no
        // spaces is shown whole.
        val cardNumberSplit = card.cardNumber.split(" ")

        return CardAdapterItem(
            id = card.id,
            cardType = card.cardType,
            number = "${card.cardType} • ${cardNumberSplit.last()}",
            isChecked = card.isDefault
        ).apply {
            this.onChecked = this@CardSelectPresenterImpl::onCardItemChecked
            this.onRemoved = this@CardSelectPresenterImpl::onCardItemRemoved
        }
    }

    /**
     * position and isChecked are ignored, so any toggle makes this id the default. The finally
     * block stops the loader on success and on failure.
     */
    private fun onCardItemChecked(position: Int, isChecked: Boolean, id: String) {
        launch {
            try {
                startLoader()
                paymentRepository.setDefaultCard(id)
                paymentRepository.getCards()
                updateBindingCards()
                basePipeline.postValue("ru.altavan.event.update_cards")
            } catch (e: Exception) {
                view?.showError(e)
            } finally {
                stopLoader()
            }
        }
    }

    private fun onCardItemRemoved(id: String, cardNumber: String, position: Int) {
        // This only forwards to the view and makes no repository call.
        view?.removeCard(id, cardNumber)
    }

    // The loader is shown only if the operation takes longer than 800 ms
    private fun startLoader() {
        // Cancelling first keeps at most one delayed loader job alive.
        progressBarDisposable?.cancel()
        progressBarDisposable = launch {
            try {
                delay(800)
                view?.showLoading()
            } catch (e: Exception) {
                // Cancelling the job during the delay makes delay throw CancellationException,
                // which lands here, so cancelling also hides the loader.
                view?.hideLoading()
            }
        }
    }

    private fun stopLoader() {
        // The job is cancelled before hiding, so a pending delay cannot show the loader after it
        // has been hidden.
        progressBarDisposable?.cancel()
        view?.hideLoading()
    }

}
