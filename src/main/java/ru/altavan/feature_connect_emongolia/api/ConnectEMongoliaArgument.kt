/*
 * Parcelable screen argument whose two optional fields both default to null.
 */
package ru.altavan.feature_connect_emongolia.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConnectEMongoliaArgument(
    val source: String? = null,
    val onVerificationCompletedResultKey: String? = null,
) : Parcelable
