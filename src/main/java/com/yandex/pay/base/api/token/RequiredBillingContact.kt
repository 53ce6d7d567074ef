/*
 * Parcels a single flag saying whether a billing email is required.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

public class RequiredBillingContact(
  public val email: Boolean,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The flag is stored as an int, 1 for true and 0 for false.
    dest.writeInt(if(email) 1 else 0)
  }

  public class Creator : Parcelable.Creator<RequiredBillingContact> {
    override fun createFromParcel(source: Parcel): RequiredBillingContact =
      RequiredBillingContact(source.readInt() != 0)

    override fun newArray(size: Int): Array<RequiredBillingContact?> = kotlin.arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<RequiredBillingContact> = Creator()
  }
}
