/*
 * Empty state object passed to the view model's base class at construction.
 */
package onboarding

class OnboardingState
