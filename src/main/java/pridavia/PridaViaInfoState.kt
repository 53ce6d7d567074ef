package pridavia

/**
 * isCyviRioSyncing is read only by the verification layout; other statuses ignore it.
 */
data class PridaViaInfoState(
    val isCyviRioSyncing: Boolean,
    val verificationViewState: VerificationStatus2,
)
