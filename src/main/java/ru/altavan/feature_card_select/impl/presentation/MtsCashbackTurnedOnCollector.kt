/*
 * Collects nullable on/off values from a flow and writes each non-null one into
 * isMtsCashbackRidePaymentTurnedOn through the view model's callUpdateState. A null value leaves
 * the state unchanged.
 */
package ru.altavan.feature_card_select.impl.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class MtsCashbackTurnedOnCollector(
    private val viewModel: CardSelectViewModel
) : FlowCollector<Boolean?> {

    override suspend fun emit(value: Boolean?) {
        if (value != null) {
            // Inside the lambda, this is the current CardSelectState, which is passed to the copy
            // function.
            viewModel.callUpdateState { withMtsCashbackTurnedOn(value).invoke(this) }
        }
    }


    private
    fun withMtsCashbackTurnedOn(isTurnedOn: Boolean): Function1<CardSelectState, CardSelectState> {
        return { it.copy(isMtsCashbackRidePaymentTurnedOn = isTurnedOn) }
    }
}
