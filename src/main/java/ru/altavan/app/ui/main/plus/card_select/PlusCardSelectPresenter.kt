/*
 * Presenter for the subscription card-selection screen: on init it binds the view, starts
 * listening to an event pipeline, loads available subscriptions off the main thread and shows the
 * first subscription's first price period as old price, price and period. Card data is re-read
 * from bankCardInteractor on every access and redrawn on resume and on the card-update event.
 * Click handlers go to the cards sheet or processing screen when a default card exists, otherwise
 * to card binding. All coroutines run in the delegated lifecycle scope.
 */
package ru.altavan.app.ui.main.plus.card_select

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.BankCardInteractor
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusCardSelectPresenter(private val view: PlusCardSelectContract.View,
                              private val interactor: SubscriptionInteractor,
                              private val bankCardInteractor: BankCardInteractor,
                              private val router: PlusContainerContract.Router,
                              private val basePipeline: BasePipeline<String>,
                              coroutineScope: LifecycleCoroutineScope)
    : PlusCardSelectContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Appended to and never cleared; only its first entry is read by the cost and period getters.
     */
    private val availableSubs = mutableListOf<SubscribeAvailableResponse.Subscription>()
    /**
     * A getter, so each handler sees the cards as they are at the moment of the click.
     */
    private val bindingCards: List<CardsResponse> get() = bankCardInteractor.getBindingCards()

    override fun init() {
        view.init(this)
        listenPipeline()
        launch {
            try {
                loadAvailableSubs()
                view.setData(getFullCost(), getCost(), getPeriod())
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                router.showFailSubscribe()
            }
        }
    }

    override fun onBackClicked() {
        router.back()
    }

    override fun onCardsClicked() {
        val defaultCard = bindingCards.firstOrNull { it.isDefault }
        if (defaultCard != null) {
            router.showCardsBottomSheet()
        } else {
            router.showBindCardScreen()
        }
    }

    override fun onBuyClicked() {
        val defaultCard = bindingCards.firstOrNull { it.isDefault }
        if (defaultCard != null) {
            router.showProcessingScreen(false)
        } else {
            router.showBindCardScreen()
        }
    }

    override fun onResume() {
        reloadCards()
    }

    private fun reloadCards() {
        val defaultCard = bindingCards.firstOrNull { it.isDefault }
        // Shows the type and the last space-separated group, e.g. type "VISA" with number "4276
        // **** 1234" gives "VISA • 1234"; null when there is no default card or number.
        val cardNumber = defaultCard?.cardNumber?.split(" ")
                ?.let { "${defaultCard.cardType} \u2022 ${it.last()}" }
        view.showBindingCard(defaultCard, cardNumber)
    }

    private suspend fun loadAvailableSubs() {
        withContext(Dispatchers.IO) {
            interactor.getAvailableSubscriptions(true).entries.let {
                availableSubs.addAll(it)
            }
        }
    }

    private fun listenPipeline() {
        launch {
            try {
                // Loops until the subscription ends or the scope is cancelled; any error,
                // cancellation included, just stops listening.
                for (event in basePipeline.subscribe()) {
                    if (event == "ru.altavan.event.update_cards") {
                        reloadCards()
                    }
                }
            } catch (ex: Throwable) {
                // pipeline errors are ignored
            }
        }
    }

    private fun getCost(): String? =
            availableSubs.firstOrNull()?.pricePeriods?.firstOrNull()?.price?.getValueFormatted()

    /**
     * Returns the Period constant whose period equals the first price period's, or null when there
     * is no subscription, no price period or no match.
     */
    private fun getPeriod(): Period? {
        availableSubs.firstOrNull()?.let { sub ->
            Period.values().forEach {
                if (it.period == sub.pricePeriods?.firstOrNull()?.period) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The old price is what the view receives as the full cost.
     */
    private fun getFullCost(): String? =
            availableSubs.firstOrNull()?.pricePeriods?.firstOrNull()?.oldPrice?.getValueFormatted()
}
