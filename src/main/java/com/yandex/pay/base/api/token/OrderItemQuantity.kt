/*
 * Carries an item count with an optional label through Android parcels, writing the count and then
 * the label.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

public class OrderItemQuantity(
  public val count: Int,
  public val label: String?,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(count)
    dest.writeString(label)
  }

  public class Creator : Parcelable.Creator<OrderItemQuantity> {
    /**
     * Reads must follow the order writeToParcel uses, count then label, and a label written as
     * null reads back as null.
     */
    override fun createFromParcel(source: Parcel): OrderItemQuantity =
      OrderItemQuantity(source.readInt(), source.readString())

    override fun newArray(size: Int): Array<OrderItemQuantity?> = kotlin.arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<OrderItemQuantity> = Creator()
  }
}
