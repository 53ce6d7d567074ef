/*
 * Declares one-shot effects; its only one opens the subscription landing.
 */
package galsaro

sealed class ReferralUnSubSheetSideEffect {

    data object ShowBrabeRoLanding : ReferralUnSubSheetSideEffect()
}
