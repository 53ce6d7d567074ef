/*
 * Lists every input the sheet's view model handles: lifecycle start and stop, button clicks, back
 * navigation and closing.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

sealed class SheetEvent {
	data object OnBackFromLifeHacks : SheetEvent()
	data object OnBackPressed : SheetEvent()
	data object OnCloseSheet : SheetEvent()
	data object OnHelpButtonClick : SheetEvent()
	data object OnLifeHacksButtonClick : SheetEvent()
	data object OnStart : SheetEvent()
	data object OnStop : SheetEvent()
}
