/*
 * Sealed Parcelable choice between a field-less ConnectCyviRioToUrent singleton and a Verify case
 * carrying isFromProfile.
 */
package ru.altavan.feature_auth.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PridaViaStageArgument : Parcelable {
    @Parcelize
    data object ConnectCyviRioToUrent : PridaViaStageArgument()

    @Parcelize
    data class Verify(
        val isFromProfile: Boolean
    ) : PridaViaStageArgument()
}
