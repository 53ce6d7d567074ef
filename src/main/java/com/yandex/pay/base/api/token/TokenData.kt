/*
 * Bundles an order, its payment methods, optional required fields and the currency and country
 * codes so they can be passed in a parcel. The writer emits the order, a counted list of methods,
 * a presence flag with the optional fields, and then the two code names. The reader consumes them
 * in the same sequence and hands each nested object to its own creator.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

import com.yandex.pay.base.api.CountryCode
import com.yandex.pay.base.api.CurrencyCode

public class TokenData(
  public val order: Order,
  public val paymentMethods: List<PaymentMethod>,
  public val requiredFields: RequiredFields?,
  public val currencyCode: CurrencyCode,
  public val countryCode: CountryCode,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    order.writeToParcel(dest, flags)
    dest.writeInt(paymentMethods.size)
    for (paymentMethod in paymentMethods) {
      paymentMethod.writeToParcel(dest, flags)
    }
    // 0 means no required fields follow and 1 means their bytes come next, which tells the reader
    // whether to consume them.
    if(requiredFields == null) {
        dest.writeInt(0)
    } else {
        dest.writeInt(1)
        requiredFields.writeToParcel(dest, flags)
    }
    dest.writeString(currencyCode.name)
    dest.writeString(countryCode.name)
  }

  public class Creator : Parcelable.Creator<TokenData> {
    override fun createFromParcel(source: Parcel): TokenData {
      val order = Order.CREATOR.createFromParcel(source)
      val paymentMethods: MutableList<PaymentMethod> = ArrayList()
      // With two methods written, a count of 2 calls PaymentMethod's creator twice, and each call
      // consumes one method section.
      repeat(source.readInt()) {
        paymentMethods.add(PaymentMethod.CREATOR.createFromParcel(source))
      }
      val requiredFields: RequiredFields? = if (source.readInt() == 0) null else
      RequiredFields.CREATOR.createFromParcel(source)
      // valueOf throws if the stored name is not a constant of this enum.
      val currencyCode = CurrencyCode.valueOf(source.readString()!!)
      val countryCode = CountryCode.valueOf(source.readString()!!)
      return TokenData(order, paymentMethods, requiredFields, currencyCode, countryCode)
    }

    override fun newArray(size: Int): Array<TokenData?> = kotlin.arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<TokenData> = Creator()
  }
}
