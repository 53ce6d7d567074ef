/*
 * Loads the available subscriptions every time the screen resumes, caches them in availableSubs,
 * and pushes fields of the first subscription and its first price period to the view in a single
 * setData call. init hands this presenter to the view, and the purchase and back clicks are
 * forwarded to the router. Loading runs in the lifecycle scope. Any failure other than
 * cancellation opens the router's failure screen.
 */
package ru.altavan.app.ui.main.plus.landing

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusLandingPresenter(
    private val view: PlusLandingContract.View,
    private val router: PlusContainerContract.Router,
    private val interactor: SubscriptionInteractor,
    coroutineScope: LifecycleCoroutineScope
) : CoroutineScope by coroutineScope, PlusLandingContract.Presenter {

    /**
     * Replaced as a whole on each load. Every getter reads only its first entry, so the list's
     * order decides which subscription is shown.
     */
    private val availableSubs = mutableListOf<SubscribeAvailableResponse.Subscription>()

    override fun init() {
        view.init(this)
    }

    override fun onResume() {
        // Runs on every resume, so coming back to the screen fetches the data again and re-renders
        // it.
        loadData()
    }

    override fun onPurchaseClicked() {
        router.showPlusCardSelectScreen()
    }

    override fun onBackClicked() {
        router.back()
    }

    private fun loadData() {
        // Launched in the lifecycle scope this class delegates to, so the coroutine ends with that
        // lifecycle.
        launch {
            try {
                loadAvailableSubs()
                // The getters run only after loadAvailableSubs returns, so they all read the list
                // just loaded.
                view.setData(
                    longDescription = getLongDescription(),
                    discount = getDiscount(),
                    fullCost = getFullCost(),
                    cost = getCost(),
                    period = getPeriod(),
                    priceInfo = getPriceInfo(),
                    shortDescription = getShortDescription(),
                    items = getMapDescriptionModels()
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope is not caught below and shown as a failed
                // subscription.
                throw e
            } catch (e: Throwable) {
                // Errors from the request or from rendering both end up here.
                router.showFailSubscribe()
            }
        }
    }

    private suspend fun loadAvailableSubs() {
        // The list is filled on the IO dispatcher. The getters then read it back on the launching
        // context after withContext returns.
        withContext(Dispatchers.IO) {
            interactor
                .getAvailableSubscriptions()
                .let {
                    // Cleared first so that repeated resumes do not pile up duplicate entries.
                    availableSubs.clear()
                    availableSubs.addAll(it.entries)
                }
        }
    }

    private fun getMapDescriptionModels(): List<RecyclerAdapterItem> {
        // With no subscriptions the list is given an empty item list, which empties it.
        val subscription = availableSubs.firstOrNull() ?: return emptyList()
        // A null information list gives no items. A missing text or image URL becomes an empty
        // string, and only a present URL goes through ImageUrlProvider.
        return subscription.information?.map { descriptionModel ->
                OfertDescriptionModel(
                    text = descriptionModel.text.orEmpty(),
                    imageUrl = descriptionModel.imageUrl
                        ?.let { ImageUrlProvider.getImageUrl(it) }
                        .orEmpty()
                )
            }
            .orEmpty()
    }

    private fun getLongDescription() = availableSubs.firstOrNull()?.longDescription

    private fun getDiscount() = availableSubs.firstOrNull()?.saleInfo

    /**
     * Old price of the first period. Null if any link in the chain is missing, which the view
     * reads as the undiscounted price.
     */
    private fun getFullCost() = availableSubs.firstOrNull()?.pricePeriods?.firstOrNull()?.oldPrice?.getValueFormatted()

    private fun getCost() = availableSubs.firstOrNull()?.pricePeriods?.firstOrNull()?.price?.getValueFormatted()

    private fun getPeriod(): Period? {
        val subscription = availableSubs.firstOrNull() ?: return null
        val periodValue = subscription.pricePeriods?.firstOrNull()?.period
        // Matches the raw period value against the enum entries. An unknown or null value gives
        // null, which the view renders as an empty period label.
        return Period.values().find { it.period == periodValue }
    }

    private fun getPriceInfo() = availableSubs.firstOrNull()?.priceInfo

    private fun getShortDescription() = availableSubs.firstOrNull()?.shortDescription

}
