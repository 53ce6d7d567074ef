/*
 * Groups screen content by restriction kind. The underage case pairs simple content with its
 * reason, and the unverified case carries step-list content.
 */
package verification3

import ru.altavan.base_verification_status.api.entity.VerificationStatus

internal sealed interface RestrictionState {

    data class UnderageState(
        val state: SimpleRestrictionState,
        val restrictionReason: VerificationStatus.RestrictionReason.Underage
    ) : RestrictionState

    data class UnverifiedState(
        val state: ItemizedRestrictionState
    ) : RestrictionState
}
