/*
 * Models a binding as failed with a message, in progress, or succeeded, and supports Java
 * serialization.
 */
package ru.altavan.base_mts_pay.entity

import java.io.Serializable

sealed class MtsPayBindingState : Serializable {
    data class Error(val message: String) : MtsPayBindingState()
    data object Process : MtsPayBindingState()
    data object Success : MtsPayBindingState()
}
