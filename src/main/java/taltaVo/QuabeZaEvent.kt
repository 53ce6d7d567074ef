/*
 * Two click events the screen reports: the city field, and QuabeZa.
 */
package taltaVo

sealed class QuabeZaEvent {
    data object OnCityFieldClicked : QuabeZaEvent()

    data object OnQuabeZaClicked : QuabeZaEvent()
}
