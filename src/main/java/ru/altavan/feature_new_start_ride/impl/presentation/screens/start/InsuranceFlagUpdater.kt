/*
 * Copies a known insurance flag into the view model's state; a null flag leaves the state
 * unchanged.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

internal class InsuranceFlagUpdater(private val viewModel: StartRideViewModel) {
    suspend operator fun invoke(insuranceEnabled: Boolean?) {
        if (insuranceEnabled != null) {
            viewModel.updateState { copy(isInsuranceEnabled = insuranceEnabled) }
        }
    }
}
