package verification

import ru.altavan.base_verification_status.api.entity.VerificationStatus

/**
 * Provider that performed the verification.
 *
 * [Unknown] is a fallback used when the status object carries a
 * [VerificationStatus.ProviderType] value the app doesn't know about.
 */
enum class VerificationProvider {
    CyviRio, EMongolia, BiometricKz, Max, Unknown;

    companion object {
        /**
         * Matches by enum name, so renaming an entry here or in ProviderType silently maps it to
         * Unknown.
         */
        fun fromProviderType(provider: VerificationStatus.ProviderType): VerificationProvider =
            entries.firstOrNull { it.name == provider.name } ?: Unknown
    }
}
