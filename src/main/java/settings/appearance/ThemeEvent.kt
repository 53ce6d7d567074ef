/*
 * Theme screen events: going back, or choosing a size, space, radius or dimension group option.
 */
package settings.appearance

sealed class ThemeEvent {
    data object OnBackClick : ThemeEvent()
    /**
     * Each select event carries one CustomizeOption value.
     */
    data class OnSizeSelect(val size: CustomizeOption.Size) : ThemeEvent()
    data class OnSpaceSelect(val space: CustomizeOption.Space) : ThemeEvent()
    data class OnRadiusSelect(val radius: CustomizeOption.Radius) : ThemeEvent()
    data class OnGroupSelect(val group: CustomizeOption.DimensGroup) : ThemeEvent()
}
