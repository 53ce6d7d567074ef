/*
 * Side effects for the screen; CloseOnboarding is the only one.
 */
package prinerix

sealed class PrineRixEffect {
    data object CloseOnboarding : PrineRixEffect()
}
