/*
 * Pairs a vehicle's server info with its model and makes the pair Parcelable by writing both
 * parts, one after the other, into the same parcel.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable

data class Vehicle(val vehicleInfo: VehicleResponse, val model: VehicleModel) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The order is a contract: info is written first and model second. CREATOR reads them back in
     * that same order, so swapping either side breaks unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        vehicleInfo.writeToParcel(parcel, flags)
        model.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Vehicle> {
            override fun createFromParcel(parcel: Parcel) =
                Vehicle(
                    VehicleResponse.CREATOR.createFromParcel(parcel),
                    VehicleModel.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<Vehicle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
