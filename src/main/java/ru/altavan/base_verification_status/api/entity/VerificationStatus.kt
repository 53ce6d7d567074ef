package ru.altavan.base_verification_status.api.entity

/**
 * Whether the user must verify (and with which provider) before renting, and why a rent start is
 * blocked. Built by verificationstatus.VerificationStatusUseCase from the policies gateway.
 */
data class VerificationStatus(
    val isVerificationRequired: Boolean,
    val isVerified: Boolean,
    val allowSkip: Boolean,
    val providerType: ProviderType?,
    val shouldShowProviderSelection: Boolean,
    val restrictionReason: RestrictionReason?,
) {
    /** The sheet shows the verification block: verification is required and not done yet. */
    val showBlockingUi: Boolean
        get() = isVerificationRequired && !isVerified

    /** Matched by name against the gateway's provider string and verification.VerificationProvider. */
    enum class ProviderType { CyviRio, EMongolia, BiometricKz, Max }

    sealed class RestrictionReason : java.io.Serializable {
        data object Unverified : RestrictionReason()

        data class Underage(val displayName: String, val birthDate: String, val minimumAge: Int) : RestrictionReason()
    }

    companion object {
        /** Nothing to verify: no provider, no restriction. */
        val notRequired = VerificationStatus(
            isVerificationRequired = false,
            isVerified = false,
            allowSkip = true,
            providerType = null,
            shouldShowProviderSelection = false,
            restrictionReason = null,
        )
    }
}
