/*
 * Parcelable argument with a required isFromProfile flag, a nullable CyviRioStatus, and
 * isVerifyAllowedWithAgeRestriction, which is true when omitted.
 */
package ru.altavan.feature_auth.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.base_profile.api.entity.Profile

@Parcelize
data class PridaViaInfoArgument(
    val isFromProfile: Boolean,
    val cyviRioStatus: Profile.CyviRioStatus?,
    val isVerifyAllowedWithAgeRestriction: Boolean = true
) : Parcelable
