/*
 * Closed set of six singleton states, so a when over CyviRioState can be exhaustive without else.
 */
package ru.altavan.base_profile.api.entity

sealed interface CyviRioState {
    data object Disabled : CyviRioState
    data object NotInitialized : CyviRioState

    data object LinkRequired : CyviRioState

    data object VerificationRequired : CyviRioState

    data object Syncing : CyviRioState
    data object Connected : CyviRioState
}
