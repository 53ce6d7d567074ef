/*
 * User actions sent to the presenter: toggle events carry the new switch value, and finish carries
 * none.
 */
package layers.settings

sealed class LayersSettingsEvent {
    data class OnTransportLayerToggleChange(val value: Boolean) : LayersSettingsEvent()
    data class OnPbLayerToggleChange(val value: Boolean) : LayersSettingsEvent()

    data object OnFinishClick : LayersSettingsEvent()
}
