/*
 * Wraps a chosen CityView so that a city-selection result can be passed through a Parcel. The city
 * is written as a nested Parcelable and read back with CityView's class loader.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView

data class ChooseCityResult(
    val city: CityView,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(city, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChooseCityResult> {
            override fun createFromParcel(parcel: Parcel): ChooseCityResult =
                ChooseCityResult(parcel.readParcelable(CityView::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<ChooseCityResult?> = arrayOfNulls(size)
        }
    }
}
