/*
 * Shows the daily landing screen as the container's start screen and opens the city chooser when a
 * city-choice event arrives on either of two pipelines. init must run first: it binds the view,
 * starts listening, then picks the landing state. Both listeners run in the lifecycle scope passed
 * in, so onDestroy cancelling that scope stops them.
 */
package ru.altavan.app.ui.main.daily.container

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.ui.main.daily.data.CityPipelineModel

class DailyContainerPresenter(
    private val view: DailyContainerContract.View,
    private val router: DailyContainerContract.Router,
    private val basePairPipeline: BasePipeline<Pair<String, CityPipelineModel>>,
    private val basePipeline: BasePipeline<String>,
    coroutineScope: LifecycleCoroutineScope
) : DailyContainerContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Listening starts before the landing screen is shown, so events the landing screen sends
     * right away are already collected.
     */
    override fun init(state: DailyContainerContract.State, cityId: String?) {
        view.init(this)
        listenPipeline()

        when (state) {
            DailyContainerContract.State.STARTED_FROM_MENU -> onStartedFromMenu()
            DailyContainerContract.State.STARTED_FROM_VEHICLE -> onStartedFromVehicle(cityId)
        }
    }

    override fun onBackPressed() {
        router.onBackPressed()
    }

    override fun onDestroy() {
        // Cancels the delegated lifecycle scope, which also ends both pipeline loops started in
        // listenPipeline.
        cancel()
    }

    private fun onStartedFromVehicle(cityId: String?) {
        router.showDailyLandingScreen(isStartedFromMenu = false, cityId = cityId)
    }

    private fun onStartedFromMenu() {
        router.showDailyLandingScreen(isStartedFromMenu = true)
    }

    /**
     * Each async block loops over its own subscription until that subscription ends or the scope
     * is cancelled. awaitAll keeps the outer coroutine alive while either loop is still running.
     */
    private fun listenPipeline() {
        launch {
            val deffered1 = async {
                for (event in basePairPipeline.subscribe()) {
                    if (event.first == "ru.altavan.event.choose_city") {
                        // The paired event carries a city model, and its id becomes the sheet's
                        // preselected city.
                        router.showChooseCityBottomSheet(event.second.id)
                    }
                }
            }
            val deffered2 = async {
                for (event in basePipeline.subscribe()) {
                    if (event == "ru.altavan.event.choose_city") {
                        // The plain string event carries no city, so the sheet opens with no
                        // initial id.
                        router.showChooseCityBottomSheet()
                    }
                }
            }
            awaitAll(deffered1, deffered2)
        }
    }
}
