/*
 * Inputs to SkeletonViewModel: a back tap or a new screen state.
 */
package skeleton

sealed class SkeletonEvent {
    data object OnBackClick : SkeletonEvent()
    data class OnChangeScreenState(val state: SkeletonState.ScreenState) : SkeletonEvent()
}
