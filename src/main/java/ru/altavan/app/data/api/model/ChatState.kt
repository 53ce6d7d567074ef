package ru.altavan.app.data.api.model

/**
 * The step the full-registration chat is at (RegistrationChatInteractor publishes it, the screen
 * shows the step's controls).
 */
sealed class ChatState {
    /** Nothing to answer yet; a wait for the user's own request (byUser) shows the loading row. */
    class Waiting(val byUser: Boolean = false) : ChatState() {
        val isLoading: Boolean get() = byUser
    }

    object AgeConfirmation : ChatState()
    object TermOfUseConfirmation : ChatState()
    object EmailSubmission : ChatState()
    class DocumentSubmission(withError: Boolean = false) : PhotoStep(withError)
    class SelfieSubmission(withError: Boolean = false) : PhotoStep(withError)
    object CardAttaching : ChatState()
    object WaitingForVerification : ChatState()
    class PassportMainPageResubmission(withError: Boolean = false) : PhotoStep(withError)
    class PassportRegistrationPageResubmission(withError: Boolean = false) : PhotoStep(withError)
    class SelfieResubmission(withError: Boolean = false) : PhotoStep(withError)
    object RegistrationFinished : ChatState()
    object RegistrationDeclined : ChatState()

    /** A photo step; after a failed upload (withError) the screen offers to send the taken photos again. */
    sealed class PhotoStep(val resendAfterError: Boolean) : ChatState()
}
