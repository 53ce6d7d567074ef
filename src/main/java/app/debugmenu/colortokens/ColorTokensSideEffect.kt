/*
 * One-off effects of the colour tokens demo; PopBack answers Back.
 */
package app.debugmenu.colortokens

sealed class ColorTokensSideEffect {
    data object PopBack : ColorTokensSideEffect()
}
