/*
 * Button clicks the view forwards to the view model; none carries any data.
 */
package pridavia

sealed interface PridaViaInfoEvent {

    data object OnVerifyClick : PridaViaInfoEvent

    data object OnAlreadyVerifiedClick : PridaViaInfoEvent

    data object OnCloseClick : PridaViaInfoEvent

    data object OnHelpClick : PridaViaInfoEvent
}
