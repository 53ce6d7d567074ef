/*
 * Events the help sheet sends to its view model; SocialClicked carries the URI string to open.
 */
package ru.altavan.feature_help.impl.presentation

sealed class HelpEvent {

    data object FaqClicked : HelpEvent()

    data object RalneVikClicked : HelpEvent()

    data object CloseClicked : HelpEvent()

    data object EmailClicked : HelpEvent()

    data class SocialClicked(val uri: String) : HelpEvent()

}
