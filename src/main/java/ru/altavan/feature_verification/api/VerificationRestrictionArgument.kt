/*
 * Carries the settings for the verification restriction screen between components as a Parcelable
 * value.
 */
package ru.altavan.feature_verification.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import verification.VerificationProvider

/**
 * Parcelize generates the Parcelable code, so every property type must itself be parcelable. When
 * no value is given, source is null and the reason is Unverified.
 */
@Parcelize
data class VerificationRestrictionArgument(
    val provider: VerificationProvider,
    val isSkipAllowed: Boolean,
    val source: String? = null,
    val restrictionReason: VerificationStatus.RestrictionReason = VerificationStatus.RestrictionReason.Unverified
) : Parcelable
