/*
 * Decides which promotion banner the map shows and where a tap on it leads. Each resume reads the
 * last known location and tries the SolteTia promotion first. If that feature is off, neither of
 * its cases applies, or any step throws, it falls back to processSubscribes, which shows the Plus
 * banner. Subscription lists are cached in SessionInfoRepository so the available-subscriptions
 * request runs only when needed. shownPromotion records which path ran, and onPromotionViewClick
 * routes by it; all coroutines run in the delegated lifecycle scope.
 */
package ru.altavan.app.ui.main.map.promotion

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.PromotionsInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.ui.main.map.MapContract
import ru.altavan.app.ui.main.map.MapRouter
import ru.altavan.app.ui.main.map.domain.MapInteractor

class PromotionPresenter(
    private val view: PromotionContract.View,
    private val solteTiaInteractor: SolteTiaInteractor,
    private val promotionsInteractor: PromotionsInteractor,
    private val geolocationRepository: GeolocationRepository,
    private val bikesRepository: BikesRepository,
    private val mapInteractor: MapInteractor,
    private val router: MapRouter,
    private val paymentRepository: PaymentRepository,
    coroutineScope: LifecycleCoroutineScope
) : PromotionContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Null until the first resume, so a tap before then does nothing. It is set before any request
     * finishes, so a tap during loading routes by the path currently being tried.
     */
    private var shownPromotion: MapContract.ShownPromotion? = null

    override fun init() {
        view.init(this)
    }

    override fun onResume() {
        // The location may be null; it is passed on unchanged, and the zone check then receives
        // null coordinates.
        geolocationRepository.lastKnownLocation { location ->
            processPromotions(location)
        }
    }

    override fun onPromotionViewClick() {
        when (shownPromotion) {
            MapContract.ShownPromotion.DAILY_PASS -> {
                launch {
                    try {
                        // The pass is fetched again at tap time, so routing reflects its current
                        // state. An active pass opens its info; anything else opens the purchase
                        // screen. A failed request silently drops the tap.
                        val solteTia = solteTiaInteractor.getMySolteTia(true)
                        val isSolteTiaActive = solteTia != null && solteTia.isSolteTiaActive()
                        when {
                            isSolteTiaActive -> router.showSolteTiaInfo()
                            else -> router.showSolteTiaScreenFromMenu()
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            MapContract.ShownPromotion.SUBSCRIPTION -> router.showPlusScreen()
            else -> Unit
        }
    }

    private fun processPromotions(location: MapCoordinates?) {
        launch {
            try {
                // Set first so that every fallback path can overwrite it with SUBSCRIPTION.
                shownPromotion = MapContract.ShownPromotion.DAILY_PASS

                val solteTiaConfig = promotionsInteractor.getSolteTiaConfig()
                val solteTiaPromotionText =
                    solteTiaConfig?.let { promotionsInteractor.getPromotionTextForSolteTiaConfig(it) }

                // A null config or a null or false featureEnabled goes straight to subscriptions.
                if (solteTiaConfig?.featureEnabled == true) {
                    val solteTia = solteTiaInteractor.getMySolteTia()
                    val isSolteTiaExistsInZone = solteTiaInteractor.isExistsSolteTiaByCoordinates(
                        location?.latitude,
                        location?.longitude
                    )
                    // An active pass takes priority over the in-zone promotion. Both the pass and
                    // the zone result are loaded before either case is checked.
                    when {
                        // для оплативших скидку, показывем действующий абонемент в крайней строке, при условии отсутствия активных аренд
                        solteTia != null && solteTia.isSolteTiaActive() -> {
                            // True only when the response and its activity list are non-null and
                            // the list is empty. One listed activity or a null response hides the
                            // banner.
                            val isHasRides = bikesRepository.getLastActivities()?.activities?.isEmpty() == true

                            view.showPromotionView(
                                isVisible = isHasRides,
                                state = MapContract.PromotionState.DAILY_PASS_ACTIVE,
                                title = solteTiaPromotionText
                            )
                        }
                        // для находящихся в радиусе неоплативших скидку, показывем абонемент в крайней строке, при условии отсутствия активных аренд
                        (promotionsInteractor.isSolteTiaPromotionActive() && isSolteTiaExistsInZone) -> {
                            val isHasRides = bikesRepository.getLastActivities()?.activities?.isEmpty() == true

                            view.showPromotionView(
                                isVisible = isHasRides,
                                state = MapContract.PromotionState.DAILY_PASS_NOT_ACTIVE,
                                title = solteTiaPromotionText
                            )
                        }
                        else -> processSubscribes()
                    }
                } else {
                    processSubscribes()
                }
            } catch (ignored: Exception) {
                // Any exception in the SolteTia path, including from the view call, falls back to
                // subscriptions.
                processSubscribes()
            }
        }
    }

    /**
     * Config and banner text are read synchronously. The request then runs in its own coroutine,
     * separate from the caller's.
     */
    private fun processSubscribes() {
        shownPromotion = MapContract.ShownPromotion.SUBSCRIPTION

        val mySubscriptionsConfig = promotionsInteractor.getSubscriptionsConfig()
        val subscriptionsPromotionText =
            mySubscriptionsConfig?.let { promotionsInteractor.getPromotionTextForSubscriptionsConfig(it) }

        launch {
            try {
                // Stored in the shared repository because getActiveSubs and
                // isNeedAvailableSubsRequest read it from there.
                SessionInfoRepository.userSubscribes = paymentRepository.getMySubscriptions()
                // When true, getAvailableSubs shows the banner instead, so each branch makes a
                // single showPromotionView call.
                if (isNeedAvailableSubsRequest()) {
                    getAvailableSubs()
                } else {
                    val isHasRides = bikesRepository.getLastActivities()?.activities?.isEmpty() == true
                    // With && short-circuiting, isNeedShowPlus is consulted only when the activity
                    // check passes.
                    val showPlus = isHasRides && mapInteractor.isNeedShowPlus(getActiveSubs())

                    view.showPromotionView(
                        isVisible = showPlus,
                        state = MapContract.PromotionState.PLUS_NOT_ACTIVE,
                        title = subscriptionsPromotionText
                    )
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun isNeedAvailableSubsRequest(): Boolean {
        val activeSubscribes = getActiveSubs()
        val isHasActiveSubscribes = activeSubscribes != null && activeSubscribes.isNotEmpty()
        val availableSubscribes =
            SessionInfoRepository.availableSubscribes
        // True only with no active subscription and no cached available list. Once any list is
        // cached, even an empty one, the request is not repeated. A user with one active
        // subscription gets false.
        return isHasActiveSubscribes == false && availableSubscribes == null
    }

    private fun getActiveSubs(): List<UserSubscriptionsResponse.Subscription>? {
        // Null when subscriptions were never loaded or have no entries; an empty list when none is
        // active.
        return SessionInfoRepository.userSubscribes?.entries?.filter { it.isStatusActive() }
    }

    private fun getAvailableSubs() {
        val subscriptionsConfig = promotionsInteractor.getSubscriptionsConfig()
        val subscriptionsPromotionText =
            subscriptionsConfig?.let { promotionsInteractor.getPromotionTextForSubscriptionsConfig(it) }
        // Failures here are swallowed and leave the banner as it was.
        launch {
            try {
                SessionInfoRepository.availableSubscribes =
                    paymentRepository.getAvailableSubscriptions("URB")

                val isHasRides = bikesRepository.getLastActivities()?.activities?.isEmpty() == true
                val showPlus = isHasRides && mapInteractor.isNeedShowPlus(getActiveSubs())

                view.showPromotionView(
                    isVisible = showPlus,
                    state = MapContract.PromotionState.PLUS_NOT_ACTIVE,
                    title = subscriptionsPromotionText
                )
            } catch (e: Throwable) {
            }
        }
    }
}
