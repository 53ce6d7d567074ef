/*
 * One-shot commands the screen carries out: dismissing the sheet or opening help.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

sealed class SideEffect {
	data object DismissSheet : SideEffect()
	data object ShowHelp : SideEffect()
}
