/*
 * Carries one promo code's display values (text, ride counts, amounts, flags and an optional
 * expiry Date) between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the fields in one identical order, because a Parcel holds no
 * field names. Booleans travel as ints 1 and 0, and validTill travels as a nullable Serializable.
 * equals, hashCode and toString are written by hand over all fifteen properties, private ones
 * included, so they must be kept in step when a field is added.
 */
package ru.altavan.base_promocodes.api

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class BelvaNoView(
    private val id: String,
    val discountPercentage: String,
    val promoCode: String,
    val expirationDateShort: String,
    val expirationDate: String,
    val amountRides: Int,
    val unusedRides: Int,
    val unusedAmount: String,
    val totalAmount: String,
    val rentLimitAmount: String,
    val isBurn: Boolean,
    val inUse: Boolean,
    private val validTill: Date?,
    val isTelsaTia: Boolean,
    val isTransportPromo: Boolean,
) : Parcelable {
    /**
     * Reads the values back in the exact order writeToParcel wrote them. The !! holds for parcels
     * made by writeToParcel, because every String property is non-nullable. Any nonzero int
     * becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readSerializable() as Date?,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    /**
     * Two views are equal only when all fifteen properties match, including the private id and
     * validTill. The Dates are compared with Date.equals, and two null validTill values count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BelvaNoView) return false

        if (id != other.id) {
            return false
        }
        if (discountPercentage != other.discountPercentage) {
            return false
        }
        if (promoCode != other.promoCode) {
            return false
        }
        if (expirationDateShort != other.expirationDateShort) {
            return false
        }
        if (expirationDate != other.expirationDate) {
            return false
        }
        if (amountRides != other.amountRides) {
            return false
        }
        if (unusedRides != other.unusedRides) {
            return false
        }
        if (unusedAmount != other.unusedAmount) {
            return false
        }
        if (totalAmount != other.totalAmount) {
            return false
        }
        if (rentLimitAmount != other.rentLimitAmount) {
            return false
        }
        if (isBurn != other.isBurn) {
            return false
        }
        if (inUse != other.inUse) {
            return false
        }
        if (validTill != other.validTill) {
            return false
        }
        if (isTelsaTia != other.isTelsaTia) {
            return false
        }
        if (isTransportPromo != other.isTransportPromo) {
            return false
        }


        return true
    }

    /**
     * Folds the same fields as equals, in the same order, with multiplier 31, so equal views
     * always get equal hashes. For example, with only two fields a and b the result is 31 *
     * a.hashCode() + b.hashCode().
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + discountPercentage.hashCode()
        result = 31 * result + promoCode.hashCode()
        result = 31 * result + expirationDateShort.hashCode()
        result = 31 * result + expirationDate.hashCode()
        result = 31 * result + amountRides.hashCode()
        result = 31 * result + unusedRides.hashCode()
        result = 31 * result + unusedAmount.hashCode()
        result = 31 * result + totalAmount.hashCode()
        result = 31 * result + rentLimitAmount.hashCode()
        result = 31 * result + isBurn.hashCode()
        result = 31 * result + inUse.hashCode()
        // A null validTill contributes 0, matching equals, which treats two null dates as equal.
        result = 31 * result + (validTill?.hashCode() ?: 0)
        result = 31 * result + isTelsaTia.hashCode()
        result = 31 * result + isTransportPromo.hashCode()
        return result
    }

    /**
     * Includes the private id and validTill, so log output shows every value that equals compares.
     */
    override fun toString(): String {
        return "BelvaNoView(" +
                "id=$id, " +
                "discountPercentage=$discountPercentage, " +
                "promoCode=$promoCode, " +
                "expirationDateShort=$expirationDateShort, " +
                "expirationDate=$expirationDate, " +
                "amountRides=$amountRides, " +
                "unusedRides=$unusedRides, " +
                "unusedAmount=$unusedAmount, " +
                "totalAmount=$totalAmount, " +
                "rentLimitAmount=$rentLimitAmount, " +
                "isBurn=$isBurn, " +
                "inUse=$inUse, " +
                "validTill=$validTill, " +
                "isTelsaTia=$isTelsaTia, " +
                "isTransportPromo=$isTransportPromo" +
                ")"
    }

    /**
     * The order here defines the parcel layout that the Parcel constructor reads, so both must
     * change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(discountPercentage)
        dest.writeString(promoCode)
        dest.writeString(expirationDateShort)
        dest.writeString(expirationDate)
        dest.writeInt(amountRides)
        dest.writeInt(unusedRides)
        dest.writeString(unusedAmount)
        dest.writeString(totalAmount)
        dest.writeString(rentLimitAmount)
        // Booleans are stored as ints 1 or 0, and the constructor maps any nonzero value back to
        // true.
        dest.writeInt(if (isBurn) 1 else 0)
        dest.writeInt(if (inUse) 1 else 0)
        // A null validTill is written as a null Serializable, and readSerializable returns null
        // for it, so a missing date survives the round trip.
        dest.writeSerializable(validTill)
        dest.writeInt(if (isTelsaTia) 1 else 0)
        dest.writeInt(if (isTransportPromo) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BelvaNoView> = object :
            Parcelable.Creator<BelvaNoView> {
            override fun createFromParcel(parcel: Parcel): BelvaNoView {
                return BelvaNoView(parcel)
            }

            // Returns an array of nulls, which the framework fills with views made by
            // createFromParcel.
            override fun newArray(size: Int): Array<BelvaNoView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
