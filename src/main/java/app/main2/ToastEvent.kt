/*
 * UI events the toast view sends: lifecycle start, stop and toast click.
 */
package app.main2

sealed class ToastEvent {
    data object OnStart : ToastEvent()
    data object OnStop : ToastEvent()
    data object OnToastClick : ToastEvent()
}
