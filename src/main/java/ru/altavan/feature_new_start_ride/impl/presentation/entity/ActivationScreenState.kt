/*
 * Models the activation screen as a closed set of states: activation in progress, success, an
 * order with an Int vehicle name, or an error.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

import app.resources2.StringResources

sealed class ActivationScreenState {

    data object Activation : ActivationScreenState()

    data object Success : ActivationScreenState()

    data class Order(
        val vehicleName: Int = StringResources.DEFAULT_VEHICLE_NAME
    ) : ActivationScreenState()

    data class Error(
        val activationError: ActivationError
    ) : ActivationScreenState()
}
