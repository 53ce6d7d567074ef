/*
 * Wraps a token string that can be passed in a parcel or through kotlinx.serialization. Two tokens
 * are equal when their strings match.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
public class PaymentToken(
  public val `value`: String,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean = other is PaymentToken && value == other.value

  override fun hashCode(): Int = value.hashCode()

  /**
   * Returns the raw token value, so string templates and logging print the whole token.
   */
  override fun toString(): String = value

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(value)
  }

  public class Creator : Parcelable.Creator<PaymentToken> {
    /**
     * The !! throws if the parcel holds a null string at this position.
     */
    override fun createFromParcel(source: Parcel): PaymentToken = PaymentToken(source.readString()!!)

    override fun newArray(size: Int): Array<PaymentToken?> = kotlin.arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<PaymentToken> = Creator()
  }
}
