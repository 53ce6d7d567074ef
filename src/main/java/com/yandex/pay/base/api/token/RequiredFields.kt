/*
 * Parcels the required-field settings, which hold only the billing contact requirement. The nested
 * object writes and reads its own bytes inline, with no marker added.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

public class RequiredFields(
  public val billingContact: RequiredBillingContact,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    billingContact.writeToParcel(dest, flags)
  }

  public class Creator : Parcelable.Creator<RequiredFields> {
    override fun createFromParcel(source: Parcel): RequiredFields =
      RequiredFields(RequiredBillingContact.CREATOR.createFromParcel(source))

    override fun newArray(size: Int): Array<RequiredFields?> = kotlin.arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<RequiredFields> = Creator()
  }
}
