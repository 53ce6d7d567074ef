/*
 * Events the toast UI sends: the cross click and the lifecycle start/stop.
 */
package toasts

sealed class ToastEvent {
    data object OnCrossClicked: ToastEvent()
    data object OnStart: ToastEvent()
    data object OnStop: ToastEvent()
}
