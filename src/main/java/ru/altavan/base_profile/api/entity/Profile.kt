package ru.altavan.base_profile.api.entity

import android.graphics.Bitmap

/**
 * Only id, verifiedBy and cyviRioStatus are required; every other field may be null, and tripCount
 * falls back to 0 when it is not given.
 */
data class Profile(
    val id: String,
    val lastName: String?,
    val name: String?,
    val patronymic: String?,
    val phoneNumber: String?,
    val email: String?,
    val cpf: String?,
    val rut: String?,
    val relativePhotoUrl: String?,
    val promotionNotification: Boolean?,
    val rideNotification: Boolean?,
    val verifiedBy: List<VerificationUnit>,
    val cyviRioStatus: CyviRioStatus,
    val cyviRioStatusDerivedFrom: String?,
    val tripCount: Int = 0
) {
    enum class CyviRioStatus {
        NoLinkRequired,
        LinkRequired,
        OK,
        VerificationRequired,
        Restricted,
        AgeRestricted,
        Syncing,
    }

    data class VerificationUnit (
        val origin: String,
        val source: String,
        val description: String,
        val icon: Bitmap?
    )
}
