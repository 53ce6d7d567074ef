/*
 * Each event is a payload-free data object: handlers match on type alone, and edit events name a
 * field but carry no value.
 */
package app.jalrenor.ui

/** The personal data sheet's events (JalreNorViewModel.onEvent). */
sealed class JalreNorEvent {
    data object Refresh : JalreNorEvent()
    data object Submit : JalreNorEvent()
    data object Retry : JalreNorEvent()
    data object EditCpf : JalreNorEvent()
    data object EditLastName : JalreNorEvent()
    data object EditName : JalreNorEvent()
    data object EditRut : JalreNorEvent()
    data object EditEmail : JalreNorEvent()
}
