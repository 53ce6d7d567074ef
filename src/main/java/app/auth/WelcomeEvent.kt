/*
 * The events carry the user's taps and phone input, GPS checks and their results, the start of
 * seamless sign-in, and a reset.
 */
package app.auth

/**
 * What the welcome screen tells LoginViewModel.
 */
sealed class WelcomeEvent {
    data object WelcomeStart : WelcomeEvent()
    data object ContinueClicked : WelcomeEvent()
    data object CheckGpsStatus : WelcomeEvent()
    data object ShowLogin : WelcomeEvent()
    data class PhoneInput(val phone: String) : WelcomeEvent()
    data object GpsEnabledByDialog : WelcomeEvent()
    /**
     * This is the result of a GPS check.
     */
    data class GpsState(val isGpsEnabled: Boolean) : WelcomeEvent()
    data object StartSeamlessAuth : WelcomeEvent()
    data object Reset : WelcomeEvent()
}
