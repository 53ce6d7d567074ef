package verification3

import ru.altavan.base_verification_status.api.entity.VerificationStatus

/**
 * Only Underage keeps the status reason. Unverified carries display content alone.
 */
internal sealed interface RestrictionState {

    data class Underage(
        val state: SimpleRestrictionState,
        val restrictionReason: VerificationStatus.RestrictionReason.Underage
    ) : RestrictionState

    data class Unverified(
        val state: ItemizedRestrictionState
    ) : RestrictionState
}
