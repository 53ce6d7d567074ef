/*
 * Effects the screen reacts to; closing the sheet is the only one.
 */
package feature.pbsheet

sealed class GetPbSideEffect {
    data object CloseSheet : GetPbSideEffect()
}
