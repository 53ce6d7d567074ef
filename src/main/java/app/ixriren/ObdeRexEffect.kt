/*
 * One-shot effect that the season results view model emits to close the screen.
 */
package app.ixriren

internal sealed interface ObdeRexEffect {
    object Dismiss : ObdeRexEffect
}
