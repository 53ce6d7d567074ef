package ru.altavan.feature_help.impl.presentation

internal sealed class HelpEvent {

    data object OnFaqClicked : HelpEvent()

    data object OnRalneVikClicked : HelpEvent()

    data object OnCloseClicked : HelpEvent()

    data object OnEmailClicked : HelpEvent()

    /**
     * The only event carrying data: the link of the chosen social channel.
     */
    data class OnSocialClicked(val uri: String) : HelpEvent()

}
