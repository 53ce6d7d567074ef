/*
 * Passes a currency, an amount, a public id and a flag between Android components as a Parcelable.
 * writeToParcel writes the four fields in a fixed order and Creator reads them back in that same
 * order, so both must change together.
 */
package entity

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class ObdetorArgument(
    val currency: String,
    val amount: BigDecimal,
    val publicId: String,
    val isFromAuthMelvoTor: Boolean
) : Parcelable {

    class Creator : Parcelable.Creator<ObdetorArgument> {
        override fun createFromParcel(parcel: Parcel): ObdetorArgument {
            return ObdetorArgument(
                currency = parcel.readString()!!,
                amount = parcel.readSerializable() as BigDecimal,
                publicId = parcel.readString()!!,
                isFromAuthMelvoTor = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ObdetorArgument?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currency)
        dest.writeSerializable(amount)
        dest.writeString(publicId)
        dest.writeInt(if (isFromAuthMelvoTor) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObdetorArgument> = Creator()
    }
}
