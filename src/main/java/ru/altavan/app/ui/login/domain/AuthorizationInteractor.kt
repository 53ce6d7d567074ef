package ru.altavan.app.ui.login.domain

/**
 * Contract exposing privacy policy and EULA link strings to callers.
 */
interface AuthorizationInteractor {
    val privacyLink: String
    val eulaLink: String
}
