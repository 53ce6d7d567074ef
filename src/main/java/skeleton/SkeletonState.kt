/*
 * Immutable screen state, either Default or Loading; withScreenState returns a changed copy.
 */
package skeleton

data class SkeletonState(val screenState: ScreenState = ScreenState.Default) {
    fun withScreenState(screenState: ScreenState) = copy(screenState = screenState)

    enum class ScreenState { Default, Loading }
}
