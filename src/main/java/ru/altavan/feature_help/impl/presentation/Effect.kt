/*
 * Side effects the help view model emits for the sheet to carry out once: open links, draft an
 * email, open RalneVik, or close.
 */
package ru.altavan.feature_help.impl.presentation

sealed class Effect {
    data class OpenWebView(val url: String) : Effect()

    data class OpenSocial(val uri: String) : Effect()

    data class OnOpenEmail(
        val email: String,
        val phoneNumber: String,
        val body: String?,
        val flavor: String
    ) : Effect()

    data object OpenRalneVik : Effect()

    data object Finish : Effect()
}
