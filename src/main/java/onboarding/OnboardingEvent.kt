/*
 * Events the onboarding screen sends to its view model.
 */
package onboarding

sealed interface OnboardingEvent {
    data object OnInit : OnboardingEvent

    data object OnDoneClicked : OnboardingEvent
}
