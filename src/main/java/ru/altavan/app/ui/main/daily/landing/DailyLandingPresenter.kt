/*
 * Presenter for the daily landing screen: it loads an offer and the user's ongoing one for a city,
 * fills the view, and sends clicks to the router. init subscribes to two event pipelines, then
 * picks a start path: a known city id loads at once, while the menu path opens a bottom sheet and
 * waits for a define_city event. Loads run on the injected scope, and each new load cancels the
 * one before, so the fields hold the latest result. Card state is re-read from BankCardManager on
 * init, on resume and on update_cards events.
 */
package ru.altavan.app.ui.main.daily.landing

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import ru.altavan.app.data.api.model.daily_pass.SolteTiaAvailableResponse
import ru.altavan.app.data.interactor.CitiesInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.ui.main.daily.data.CityPipelineModel
import ru.altavan.app.utils.ThrowableExt
import ru.altavan.app.utils.managers.BankCardManager

class DailyLandingPresenter(
    private val view: DailyLandingContract.View,
    private val router: DailyContainerContract.Router,
    private val bankCardManager: BankCardManager,
    private val solteTiaInteractor: SolteTiaInteractor,
    private val citiesInteractor: CitiesInteractor,
    private val basePipeline: BasePipeline<String>,
    private val baseQuabeZaPipeline: BasePipeline<Pair<String, CityPipelineModel>>,
    coroutineScope: CoroutineScope
) : DailyLandingContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Latest result of getFirstAvailableSolteTia; null before any load or when the city has none.
     */
    private var solteTia: SolteTiaAvailableResponse.SolteTia? = null
    /**
     * Chosen city; its id is passed to the router for buying and for preselecting in the city
     * picker, and may be null.
     */
    private var city: CityPipelineModel? = null
    /**
     * The single load in flight; kept so loadData can cancel it.
     */
    private var loadJob: Job? = null

    override fun init(state: DailyLandingContract.State, initCityId: String?) {
        view.init(this)
        // Subscribes before startedFromMenu opens the bottom sheet, so a define_city event sent
        // after it opens has a listener.
        listenPipeline()
        when (state) {
            DailyLandingContract.State.STARTED_FROM_VEHICLE -> startedFromVehicle(initCityId)
            DailyLandingContract.State.STARTED_FROM_MENU -> startedFromMenu()
        }
        reloadCards()
    }

    override fun onCardsClicked() {
        if (bankCardManager.getDefaultCard() != null) {
            router.showCardsBottomSheet()
        } else {
            router.showBindCardScreen()
        }
    }

    override fun onBuyClicked() {
        // Without a default card this opens the cards sheet, not the bind screen used by
        // onCardsClicked.
        if (bankCardManager.getDefaultCard() != null) {
            router.showSolteTiaProcessScreen(city?.id)
        } else {
            router.showCardsBottomSheet()
        }
    }

    override fun onCityClicked() {
        router.showChooseCityBottomSheet(city?.id)
    }

    override fun onResume() {
        reloadCards()
    }

    private fun loadData(cityId: String?) {
        loadJob?.cancel()
        loadJob = launch {
            try {
                view.showLoading()
                val ongoing = solteTiaInteractor.getMySolteTia()
                solteTia = solteTiaInteractor.getFirstAvailableSolteTia(cityId.orEmpty())
                val p = solteTia
                if (p != null) {
                    // This local shadows the presenter's view, hence the qualified this@ calls
                    // below.
                    val view = p.toView()
                    if (view.cost.isNotEmpty()) this@DailyLandingPresenter.view.showCost(view.cost)
                    this@DailyLandingPresenter.view.showCostDescription(view.costDescription)
                    this@DailyLandingPresenter.view.showDescriptionItems(view.descriptionItems)
                    this@DailyLandingPresenter.view.hideLoading()
                } else {
                    this@DailyLandingPresenter.view.hideLoading()
                    this@DailyLandingPresenter.view.showEmptyPassForCityError()
                }

                // Outside the if, so view is the presenter's again; the bottom state is set from
                // whether getMySolteTia returned null.
                view.setBottomState(ongoing == null)
            } catch (e: Exception) {
                // Rethrown so cancellation by a newer load ends quietly instead of showing an
                // error.
                if (e is CancellationException) throw e
                view.hideLoading()
                processNetworkError(with(ThrowableExt) { e.getHttpCodeOrNull() })
            }
        }
    }

    private fun processNetworkError(httpCode: Int?) {
        // Only 4xx counts as a request error: 404 shows the empty-pass error, while 500 or null
        // (no HTTP code) shows the loading error.
        val isRequestError = httpCode != null && httpCode in 400..499
        if (isRequestError) {
            view.showEmptyPassForCityError()
        } else {
            view.showLoadingError()
        }
    }

    private fun reloadCards() {
        view.showBindingCard(bankCardManager.getDefaultCardLogo(), bankCardManager.getDefaultCardNumber())
    }

    override fun onBackClicked() {
        router.onBackPressed()
    }

    private fun listenPipeline() {
        launch {
            // Both subscription loops run as children of one launch; awaitAll holds it until both
            // end, and a failure in either cancels the other. Events with other keys are ignored.
            listOf(
                async {
                    for (event in basePipeline.subscribe()) {
                        when (event) {
                            "ru.altavan.event.update_cards" -> {
                                reloadCards()
                            }
                        }
                    }
                },
                async {
                    for (event in baseQuabeZaPipeline.subscribe()) {
                        when (event.first) {
                            "ru.altavan.event.define_city" -> {
                                // Each define_city event replaces the city and starts a new load.
                                // A new load cancels the previous one, so only the latest sets solteTia.
                                city = event.second
                                view.showCityName(city?.name)
                                loadData(city?.id)
                            }
                        }
                    }
                }
            ).awaitAll()
        }
    }

    private fun startedFromVehicle(initCityId: String?) {
        // Data loading and the city lookup run concurrently; until the lookup finishes, city stays
        // null, so clicks pass a null id.
        loadData(initCityId)
        launch {
            try {
                // A later define_city event can replace the city set here.
                val city = citiesInteractor.getCityById(initCityId)
                if (city != null) {
                    this@DailyLandingPresenter.city = CityPipelineModel(city.id, city.name)
                    view.showCityName(city.name)
                }
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    private fun startedFromMenu() {
        router.showQuabeZaBottomSheet()
    }
}
