package taltaVo

import cities.CitiesInteractor
import cities.toCity
import cities.toCityPreview
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityPreview
import ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa.QuabeZaResult
import app.mvi.BaseViewModel
import app.result2.Result2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import location.provider.LocationProvider

/**
 * ViewModel экрана определения города.
 * Управляет получением геолокации, определением текущего города и переходами на выбор города и завершением процесса.
 * @param geolocationManager менеджер геолокации для получения координат устройства
 * @param citiesInteractor интерактор для получения данных о городе по координатам
 * @param dispatcher диспетчер корутин для выполнения фоновых операций
 */
class QuabeZaViewModel(
    private val geolocationManager: LocationProvider,
    private val citiesInteractor: CitiesInteractor,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<QuabeZaState, QuabeZaAction, QuabeZaEvent>(QuabeZaState()) {

    /**
     * Location is requested once per view model instance, not on each screen subscription.
     */
    init {
        requestLocation()
    }

    /**
     * Обработка UI-событий экрана.
     */
    override fun onEvent(event: QuabeZaEvent) {
        when (event) {
            QuabeZaEvent.OnCityFieldClicked -> showChooseCity()
            QuabeZaEvent.OnQuabeZaClicked -> closeWithResult()
        }
    }

    /**
     * Загружает город по координатам.
     * @param latitude широта
     * @param longitude долгота
     */
    private fun loadCityByCoordinates(
        latitude: Double,
        longitude: Double
    ) {
        // This is a separate job in viewModelScope, so the caller's coroutine does not wait for
        // the lookup.
        viewModelScope.launch(dispatcher) {
            // On error the state is left unchanged, so the screen shows no detected city.
            when (val result = citiesInteractor.getCityByCoordinates(latitude, longitude)) {
                is Result2.Success -> updateCityPreview(cityPreview = result.data.toCityPreview())
                is Result2.Error -> Unit
            }
        }
    }

    /**
     * Запрашивает текущую геолокацию устройства.
     */
    private fun requestLocation() {
        viewModelScope.launch(dispatcher) {
            // Without coordinates no city lookup runs, and cityPreview keeps its previous value.
            val coordinates = geolocationManager.getLocation() ?: return@launch

            loadCityByCoordinates(
                latitude = coordinates.latitude,
                longitude = coordinates.longitude
            )
        }
    }

    /**
     * Отправляет событие перехода на экран выбора города.
     */
    private fun showChooseCity() {
        viewModelScope.launch(dispatcher) {
            // Reads the current snapshot, so a lookup still in progress passes null.
            val cityToUpdate = mutableState.value.cityPreview?.id
            emitSideEffect(QuabeZaAction.ShowChooseCity(cityToUpdate))
        }
    }

    /**
     * Завершает экран с результатом выбранного города.
     */
    private fun closeWithResult() {
        viewModelScope.launch(dispatcher) {
            val result = mutableState
                .value
                .cityPreview
                ?.toCity()
                ?.let { QuabeZaResult(it) }

            // Emitted even when result is null, so the screen always closes.
            emitSideEffect(QuabeZaAction.CloseWithResult(result))
        }
    }

    /**
     * Обновляет состояние с найденным городом.
     * @param cityPreview превью города для отображения на UI
     */
    private suspend fun updateCityPreview(cityPreview: CityPreview) {
        // A later successful lookup replaces any earlier preview.
        updateState { it.copy(cityPreview = cityPreview) }
    }
}
