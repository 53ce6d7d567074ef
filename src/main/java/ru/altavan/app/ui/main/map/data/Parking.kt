/*
 * Parking carries a parking spot's name, photo URL and type as a Parcelable: writeToParcel stores
 * three strings, and CREATOR rebuilds the object by reading them back in the same order.
 */
package ru.altavan.app.ui.main.map.data

import android.os.Parcel
import android.os.Parcelable

/** Данные о парковке.
 *
 * @param name Название парковки.
 * @param photoUrl URL фотографии парковки.
 * @param type Тип парковки. */
data class Parking(
  val name: String,
  val photoUrl: String,
  val type: ParkingType,
) : Parcelable {

  /**
   * A null name or URL becomes empty and a null type becomes FREE, but an unknown type name makes
   * valueOf throw.
   */
  constructor(parcel: Parcel) : this(
    name = parcel.readString() ?: "",
    photoUrl = parcel.readString() ?: "",
    type = ParkingType.valueOf(parcel.readString() ?: ParkingType.FREE.name),
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Write order must match the constructor's read order, or fields swap.
    parcel.writeString(name)
    parcel.writeString(photoUrl)
    parcel.writeString(type.name)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Parking> {

    override fun createFromParcel(parcel: Parcel): Parking = Parking(parcel)

    override fun newArray(size: Int): Array<Parking?> = arrayOfNulls(size)
  }
}
