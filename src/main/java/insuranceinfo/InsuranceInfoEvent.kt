/*
 * Sheet events: SelectInsurance sets the choice; ButtonClick returns it and closes.
 */
package insuranceinfo

sealed interface InsuranceInfoEvent {
    data class SelectInsurance(val isEnabled: Boolean) : InsuranceInfoEvent
    data object ButtonClick : InsuranceInfoEvent
}
