/*
 * Side effects of the processing loader demo's view model: a single back action.
 */
package processing

sealed class BindingEffect {
    data object BackAction : BindingEffect()
}
