/*
 * Bundles an order, its payment methods, optional required fields, and currency and country codes
 * into one Parcelable, defaulting to RUB and RU. writeToParcel and createFromParcel walk the same
 * sequence: order, method count then each method, a presence int then the fields, then the two
 * code names. Reordering either side misreads every later value.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.CountryCode
import com.yandex.pay.base.api.CurrencyCode

internal class TokenData constructor(
    public val order: Order,
    public val paymentMethods: List<PaymentMethod>,
    public val requiredFields: RequiredFields? = null,
    public val currencyCode: CurrencyCode = CurrencyCode.RUB,
    public val countryCode: CountryCode = CountryCode.RU,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        order.writeToParcel(dest, flags)

        val size = paymentMethods.size
        // The count goes first so the reader knows how many methods follow, and an empty list
        // writes just 0.
        dest.writeInt(size)

        for (i in 0 until size) {
            paymentMethods[i].writeToParcel(dest, flags)
        }

        if (requiredFields == null) {
            // 0 marks the fields absent, and 1 marks them present with their data following.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            requiredFields.writeToParcel(dest, flags)
        }
        // The enums travel by name, so renaming a constant breaks reading parcels written with the
        // old name.
        dest.writeString(currencyCode.name)
        dest.writeString(countryCode.name)
    }

    override fun describeContents(): Int = 0

    public companion object CREATOR : Parcelable.Creator<TokenData> {
        override fun createFromParcel(parcel: Parcel): TokenData {
            val order: Order = Order.CREATOR.createFromParcel(parcel)

            val paymentSize = parcel.readInt()

            val paymentMethods = ArrayList<PaymentMethod>(paymentSize).apply {
                for (i in 0 until paymentSize) {
                    add(PaymentMethod.CREATOR.createFromParcel(parcel))
                }
            }

            val requiredFields: RequiredFields? = if (parcel.readInt() == 0) null else {
                RequiredFields.CREATOR.createFromParcel(parcel)
            }

            // valueOf throws IllegalArgumentException for a name with no matching constant, and
            // the assertion throws on a null string.
            val currencyCode = CurrencyCode.valueOf(parcel.readString()!!)

            val countryCode = CountryCode.valueOf(parcel.readString()!!)

            return TokenData(order, paymentMethods, requiredFields, currencyCode, countryCode)
        }

        override fun newArray(size: Int): Array<TokenData?> = arrayOfNulls(size)
    }
}
