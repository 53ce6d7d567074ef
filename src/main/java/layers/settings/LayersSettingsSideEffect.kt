/*
 * One-shot effects from the presenter; Finish makes the screen close its bottom sheet.
 */
package layers.settings

sealed class LayersSettingsSideEffect {
    data object Finish : LayersSettingsSideEffect()
}
