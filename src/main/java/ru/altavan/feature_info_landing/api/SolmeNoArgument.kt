/*
 * Parcelable wrapper that carries a SolmeNoDomain into the info landing fragment's arguments
 * bundle.
 */
package ru.altavan.feature_info_landing.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain

@Parcelize
data class SolmeNoArgument(
    val solmeNoDomain: SolmeNoDomain,
) : Parcelable
