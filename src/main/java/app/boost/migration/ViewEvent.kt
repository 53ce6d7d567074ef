/*
 * User actions: policy link tap by tag, boost switch, screen close.
 */
package app.boost.migration

internal sealed class ViewEvent {

    data class OnBoostPolicyLegalClick(val tag: String) : ViewEvent()

    data object OnSwitchToBoostClick : ViewEvent()

    data object OnCloseScreenClick : ViewEvent()

}
