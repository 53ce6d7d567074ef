/*
 * Screen events for back navigation, resume, and completed verification.
 */
package connect.verification

sealed interface VerificationEvent {
    data object OnNavigateBack : VerificationEvent

    data object OnResume : VerificationEvent

    data object OnVerificationCompleted : VerificationEvent
}
