package model

import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain

/** The info landing shows the landing it was opened with. */
data class InfoLandingState(
    val info: SolmeNoDomain,
)

/** What the landing's view sends. */
sealed class InfoLandingAction {
    data object BackClick : InfoLandingAction()
    data object DisclaimerClick : InfoLandingAction()
    /** The bottom button; a landing without a button has no URL. */
    data class OpenUrl(val url: String?) : InfoLandingAction()
}

sealed class InfoLandingSideEffect {
    data object NavigateBack : InfoLandingSideEffect()
    data class OpenUrl(val url: String) : InfoLandingSideEffect()
}
