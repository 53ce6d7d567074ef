/*
 * Vehicle kinds for history orders; Parcelable so they can travel in Android bundles.
 */
package ru.altavan.feature_order_history.impl.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class OrderType : Parcelable {
    Scooter,
    Bike,
    Powerbank,
}
