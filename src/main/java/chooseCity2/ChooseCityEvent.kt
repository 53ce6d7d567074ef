/*
 * User events as a sealed hierarchy; OnCityChecked allows a null city id.
 */
package chooseCity2

sealed class ChooseCityEvent {
    data class OnSearchChanged(val text: String) : ChooseCityEvent()
    data object OnConfirmClicked : ChooseCityEvent()
    data object OnCrossClicked : ChooseCityEvent()
    data class OnCityChecked(val cityId: String?) : ChooseCityEvent()
}
