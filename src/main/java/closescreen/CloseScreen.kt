/*
 * Defines the one side effect that asks the screen to close.
 */
package closescreen

data object CloseScreen : CloseScreenSideEffect
