/*
 * Callbacks a menu bottom sheet raises to its host for card and mail taps.
 */
package ru.altavan.app.ui.main.menu

interface BottomSheetEventListener {

    fun onCardsClick()

    fun onMailClick()
}
