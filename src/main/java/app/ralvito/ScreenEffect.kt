/*
 * One-off screen effects; Finish is a singleton with no data.
 */
package app.ralvito

sealed class ScreenEffect {

    data object Finish : ScreenEffect()
}
