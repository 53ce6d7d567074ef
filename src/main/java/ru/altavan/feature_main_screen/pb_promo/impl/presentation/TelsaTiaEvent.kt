/*
 * User actions that the sheet and its footer buttons send to the view model.
 */
package ru.altavan.feature_main_screen.pb_promo.impl.presentation

internal sealed class TelsaTiaEvent {
    data object OnShowNearestClick : TelsaTiaEvent()
    data object OnGotItClick : TelsaTiaEvent()
    data object OnCloseClick : TelsaTiaEvent()
}
