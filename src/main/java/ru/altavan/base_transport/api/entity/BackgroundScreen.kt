package ru.altavan.base_transport.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The screen under the transport sheet when it was opened; sent with the transport card events
 * and passed to the sheet in its arguments.
 */
@Parcelize
enum class BackgroundScreen : Parcelable {
    Map,
    QrScan,
    ManualCode,
    Parking,
    JaldeTix,
    NA,
}
