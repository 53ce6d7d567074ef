/*
 * Presents the city bottom sheet. On init it binds the view, asks for the last known location and
 * looks up that location's city in a coroutine on the dialog's lifecycle scope. A found city is
 * kept, shown in the view and posted to the pair pipeline as a define-city event. Clicking the
 * field posts a choose-city event, with the city when one is known, and each user action ends by
 * dismissing the dialog.
 */
package ru.altavan.app.ui.main.daily.define_city

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.altavan.app.data.api.model.cities.CityByCoordinatesResponse
import ru.altavan.app.data.interactor.BikeSharingLocationInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.ui.main.daily.data.CityPipelineModel

class QuabeZaPresenter(
    private val view: QuabeZaContract.View,
    private val bikeSharingLocationInteractor: BikeSharingLocationInteractor,
    private val geolocationRepository: GeolocationRepository,
    private val basePipeline: BasePipeline<String>,
    private val basePairPipeline: BasePipeline<Pair<String, CityPipelineModel>>,
    coroutineScope: LifecycleCoroutineScope
) : QuabeZaContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Stays null until a lookup succeeds; onFieldClicked uses it to choose between the pair
     * pipeline and the plain one.
     */
    private var city: CityByCoordinatesResponse? = null

    override fun init() {
        view.init(this)
        // The coordinates are null when no location is known, and they are passed on as they are.
        geolocationRepository.lastKnownLocation { loadCity(it?.latitude, it?.longitude) }
    }

    private fun loadCity(
        lat: Double?,
        lng: Double?
    ) {
        launch {
            try {
                val response = bikeSharingLocationInteractor.getCityByCoordinates(lat, lng)
                // Stored before posting, because postCityToPipeline reads this field.
                city = response
                view.setCityName(response.name)
                postCityToPipeline()
            } catch (e: Exception) {
                // The city stays undefined if the lookup fails
            }
        }
    }

    override fun onFieldClicked() {
        city?.let { basePairPipeline.postValue(CHOOSE_CITY_EVENT to it.toCityPipelineModel()) }
            ?: basePipeline.postValue(CHOOSE_CITY_EVENT)
        onDialogDismiss()
    }

    override fun onRightButtonClicked() {
        onDialogDismiss()
    }

    override fun onDialogDismiss() {
        view.dismissDialog()
    }

    override fun onDialogDismissedByUser() {
        onDialogDismiss()
    }

    private fun postCityToPipeline() {
        city?.let { basePairPipeline.postValue(DEFINE_CITY_EVENT to it.toCityPipelineModel()) }
    }

}

private const val DEFINE_CITY_EVENT = "ru.altavan.event.define_city"

private const val CHOOSE_CITY_EVENT = "ru.altavan.event.choose_city"
