/*
 * Shows the user's subscription status and card: init binds the view, starts listening for
 * pipeline events and launches one load of the user's subscriptions. The first loaded entry alone
 * feeds the status, period, date and cost passed to the view. The default card is reread on resume
 * and on each card-update event. The mySubscriptions list is the state shared between the load and
 * the click handlers, and every coroutine runs in the given lifecycle scope.
 */
package ru.altavan.app.ui.main.plus.status

import androidx.lifecycle.LifecycleCoroutineScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.Status
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.BankCardInteractor
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusStatusPresenter(
    private val view: PlusStatusContract.View,
    private val bankCardInteractor: BankCardInteractor,
    private val router: PlusContainerContract.Router,
    private val mapInteractor: MapInteractor,
    private val interactor: SubscriptionInteractor,
    private val basePipeline: BasePipeline<String>,
    coroutineScope: LifecycleCoroutineScope
) : PlusStatusContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Stays empty until loadData finishes, so the cancel click does nothing before then.
     */
    private val mySubscriptions: ArrayList<UserSubscriptionsResponse.Subscription> = arrayListOf()

    override fun init() {
        view.init(this)
        listenPipeline()
        loadData()
    }

    override fun onCloseClicked() {
        router.finishActivity()
    }

    override fun onSubscriptionCancelClicked() {
        // An empty list or a null id skips the confirm screen.
        mySubscriptions.firstOrNull()?.id?.let {
            router.showSubCancelConfirmScreen(it)
        }
    }

    override fun onSubscriptionRenewClicked() {
        router.showProcessingScreen(true)
    }

    override fun onResume() {
        reloadCards()
    }

    override fun onCardClicked() {
        val listCards = getBindingCards()
        // A card counts as bound only when isDefault is exactly true, so a null flag is treated as
        // not default.
        val isBind = listCards.firstOrNull { card -> card.isDefault == true }
        if (isBind != null) router.showCardsBottomSheet()
        else router.showBindCardScreen()
    }

    private fun loadData() {
        launch {
            try {
                loadActiveSubscriptions()
                val supportPlusSubscription = mapInteractor.getSupportPlusSubscription()
                view.setData(
                    getStatus(),
                    getPeriod(),
                    getDate(),
                    getCost(),
                    supportPlusSubscription
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the lifecycle is not reported as a
                // failure.
                throw e
            } catch (e: Throwable) {
                // Any other error, whether from the IO call, the support flag or view.setData,
                // shows the failure screen.
                router.showFailSubscribe()
            }
        }
    }

    private suspend fun loadActiveSubscriptions() {
        val response = withContext(Dispatchers.IO) {
            interactor.getMySubscriptions(true)
        }
        // The list is replaced on the caller's context after the IO call returns.
        mySubscriptions.clear()
        // Only entries from the active-subscriptions call (argument true) are kept, replacing any
        // earlier load.
        mySubscriptions.addAll(response.entries)
    }

    private fun reloadCards() {
        val isBindCard = getBindingCards()
            .firstOrNull { card -> card.isDefault == true }

        // The last space-separated segment is shown, so "1111 2222 3333 4444" becomes "cardType •
        // 4444". A number without spaces is shown whole.
        val pan = isBindCard?.cardNumber?.split(" ")
        val textCard =
            if (isBindCard == null || pan == null) null
            else "${isBindCard.cardType} • ${pan.last()}"

        view.showBindingCard(isBindCard, textCard)
    }

    private fun listenPipeline() {
        launch {
            // Runs until the pipeline ends or the scope is cancelled. Strings other than the
            // card-update event are ignored.
            for (data in basePipeline.subscribe()) {
                when (data) {
                    "ru.altavan.event.update_cards" -> reloadCards()
                }
            }
        }
    }

    private fun getBindingCards() = bankCardInteractor.getBindingCards()

    private fun getStatus(): Status? {
        // Returns null when no enum value's status string equals the first subscription's status.
        return Status.values()
            .firstOrNull { status ->
                status.status == mySubscriptions.firstOrNull()?.status
            }
    }

    private fun getPeriod(): Period? {
        // An empty list returns null before any matching is done.
        val subscription = mySubscriptions.firstOrNull() ?: return null
        return Period.values()
            .firstOrNull { period ->
                period.period == subscription.pricePeriod?.period
            }
    }

    private fun getDate(): String {
        var date = ""

        try {
            // A missing nextPurchase becomes an empty string, which fails to parse. The catch
            // below then leaves the result as "".
            val dateString = mySubscriptions.firstOrNull()?.nextPurchase ?: ""
            val dateApi =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .parse(dateString)
            // The UTC timestamp is formatted in the device's time zone and locale, with the full
            // month name.
            date = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(dateApi)
        } catch (e: Exception) {
        }

        return date
    }

    private fun getCost(): String? {
        // Returns null if the subscription, its price period or its price is missing.
        return mySubscriptions.firstOrNull()?.pricePeriod?.price?.getValueFormatted()
    }

}
