/*
 * Side effects the onboarding view model sends to its screen.
 */
package onboarding

sealed interface OnboardingEffect {
    data object Close : OnboardingEffect
}
