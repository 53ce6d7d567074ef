package closescreen

/**
 * The side effects CloseScreenViewModel emits; CloseScreen is the only one.
 */
sealed interface CloseScreenSideEffect
