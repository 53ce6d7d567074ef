/*
 * Lists the four order kinds; Parcelize makes them parcelable for Android bundles.
 */
package ru.altavan.feature_order_history.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class OrderType : Parcelable {
    Scooter, SnowScooter, Bike, Powerbank
}
