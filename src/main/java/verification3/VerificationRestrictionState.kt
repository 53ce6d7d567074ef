/*
 * Holds the whole screen state as a single restriction case from RestrictionState.
 */
package verification3

internal data class VerificationRestrictionState(
    val type: RestrictionState
)
