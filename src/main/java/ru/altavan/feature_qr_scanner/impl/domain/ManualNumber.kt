/*
 * A manually entered number, typed as either a transport or a power station; both variants are
 * Parcelable through @Parcelize.
 */
package ru.altavan.feature_qr_scanner.impl.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ManualNumber : Parcelable {

    @Parcelize
    data class Transport(
        val number: String
    ) : ManualNumber()

    @Parcelize
    data class PowerStation(
        val number: String
    ) : ManualNumber()

}
