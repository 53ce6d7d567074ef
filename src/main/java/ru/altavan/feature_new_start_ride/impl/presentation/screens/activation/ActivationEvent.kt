/*
 * Inputs the activation view model accepts: the sheet's create and destroy signals, a close click,
 * an order check, and a click on an error's button.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError

sealed class ActivationEvent {
    data object OnCloseClicked : ActivationEvent()
    data object OnCreate : ActivationEvent()
    data object OnDestroy : ActivationEvent()
    data object OnCheckOrder : ActivationEvent()
    data class OnButtonClick(val button: ActivationError.Button) : ActivationEvent()
}
