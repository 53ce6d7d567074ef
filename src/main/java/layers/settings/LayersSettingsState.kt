/*
 * Screen state: by default both layers are on and not blocked from changing, and the city is not
 * frozen.
 */
package layers.settings

data class LayersSettingsState(
    val isTransportLayerBlockedToChanging: Boolean = false,
    val isPbLayerBlockedToChanging: Boolean = false,
    val isTransportLayerOn: Boolean = true,
    val isPbLayerOn: Boolean = true,
    val isFrozenCity: Boolean = false
)
