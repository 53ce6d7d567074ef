/*
 * Carries a money amount as received from JSON: the numeric value, a culture string, value100 and
 * several preformatted strings. Most display helpers rework valueFormatted through MoneyFormatter
 * rather than formatting value, so their output depends on that string having a comma decimal part
 * and a space before the currency. smartFormatted chooses a string by whether value100 divides by
 * 100, and shortValue builds a compact form from value. Parceling writes the six fields in
 * declaration order, and ValueMoneyCreator must read them back in the same order.
 */
package ru.altavan.core_entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.RoundingMode
import com.google.gson.annotations.SerializedName

class ValueMoney(

    @SerializedName("value")
    val value: BigDecimal?,

    @SerializedName("culture")
    val culture: String?,

    @SerializedName("value100")
    val value100: Long?,

    @SerializedName("valueShortFormatted")
    val valueShortFormatted: String? = "",

    @SerializedName("valueFormattedWithoutZero")
    val valueFormattedWithoutZero: String? = "",

    @SerializedName("valueFormatted")
    val valueFormatted: String?
) : Parcelable {
    /**
     * Drops a ",00" cents part that comes before a space and, when removeSpace is set, every
     * ordinary space; a null or empty valueFormatted yields "0".
     */
    fun getFormattedValue(removeSpace: Boolean = false): String {
        return MoneyFormatter.removeZeroCents(valueFormatted, removeSpace)
    }

    /** The formatted amount, as getFormattedValue gives it. */
    fun format(): String = getFormattedValue()

    /** The formatted amount without its currency sign or code: digits, separators and sign. */
    fun formatWithoutCurrencyCode(): String =
        getFormattedValue().filter { it.isDigit() || it in ",.- \u00A0" }.trim()

    /**
     * A value100 that is not a multiple of 100, such as 1250, keeps valueFormatted with its cents;
     * 1200 or a null value100 uses valueFormattedWithoutZero, falling back to getFormattedValue
     * only when that field is null.
     */
    val smartFormatted: String?
        get() = when {
            (value100 ?: 0L) % 100 != 0L -> this.valueFormatted
            else -> this.valueFormattedWithoutZero ?: this.getFormattedValue()
        }

    val formattedNonBreaking: String?
        get() = try {
            // Ordinary spaces become no-break spaces so the amount and currency are not split
            // across lines; a null field stays null.
            this.valueFormattedWithoutZero?.replace(" ", "\u00A0")
        } catch (e: Exception) {
            valueFormattedWithoutZero
        }

    /**
     * Rounds the text of valueFormatted rather than value, so "12,50 USD" gives "13 USD".
     */
    val roundedFormatted: String
        get() = MoneyFormatter.roundToWhole(valueFormatted)

    /**
     * Cents and, optionally, spaces are dropped first; then only the first "-" is removed.
     */
    fun getUnsignedFormatted(removeSpace: Boolean = false): String {
        return MoneyFormatter.removeMinusSign(
            getFormattedValue(removeSpace)
        )
    }

    fun formatForDisplay(removeZeroes: Boolean = true, removeSpaces: Boolean = false): String {
        val value = if (removeZeroes) {
            MoneyFormatter.removeZeroCents(this.valueFormatted, removeSpaces)
        } else {
            this.valueFormatted ?: ""
        }.run {
            try {
                // Cuts off the last space-separated part, taken as the currency, so "1 250,50 USD"
                // gives "1 250,50"; with removeSpaces set there is no space left and the whole
                // string is returned.
                this.substringBeforeLast(' ')
            } catch (e: Exception) {
                MoneyFormatter.removeCurrencySymbols(this@ValueMoney.valueFormatted ?: "")
            }
        }

        return value
    }

    val shortValue: String
        get() {
            // A null value gives an empty string.
            this.value ?: return ""
            // toInt drops the fraction before the range checks, so 9_999.99 gives "9999", 12_500
            // gives "12 K" and 2_590_000 gives "2.5 M".
            val valueInt = this.value.toInt()
            return when {
                valueInt < 1_000_000 && valueInt > -1_000_000 -> when {
                    valueInt < 10_000 && valueInt > -10_000 -> this.value.setScale(0, RoundingMode.DOWN)
                        .toString()
                    else -> MoneyFormatter.formatThousands(valueInt)
                }
                else -> MoneyFormatter.formatMillions(value)
            }
        }

    val shortFormattedOrDefault: String
        get() = when {
            // An empty but non-null valueShortFormatted is returned as it is; only null falls back
            // to the formatted value.
            this.valueShortFormatted != null -> this.valueShortFormatted
            else -> this.getFormattedValue()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueMoney) return false

        // BigDecimal equality includes scale, so values 1.0 and 1.00 make two ValueMoney objects
        // unequal.
        if (value != other.value) return false
        if (culture != other.culture) return false
        if (value100 != other.value100) return false
        if (valueShortFormatted != other.valueShortFormatted) return false
        if (valueFormattedWithoutZero != other.valueFormattedWithoutZero) return false
        if (valueFormatted != other.valueFormatted) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + (culture?.hashCode() ?: 0)
        result = 31 * result + (value100?.hashCode() ?: 0)
        result = 31 * result + (valueShortFormatted?.hashCode() ?: 0)
        result = 31 * result + (valueFormattedWithoutZero?.hashCode() ?: 0)
        result = 31 * result + (valueFormatted?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ValueMoney(value=$value, culture=$culture, value100=$value100, valueShortFormatted=$valueShortFormatted, valueFormattedWithoutZero=$valueFormattedWithoutZero, valueFormatted=$valueFormatted)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(value)
        dest.writeString(culture)
        // value100 gets a 0/1 presence flag before the long, while writeString and
        // writeSerializable carry null for the other fields themselves.
        if (value100 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(value100)
        }
        dest.writeString(valueShortFormatted)
        dest.writeString(valueFormattedWithoutZero)
        dest.writeString(valueFormatted)
    }

    class ValueMoneyCreator: Parcelable.Creator<ValueMoney> {
        override fun createFromParcel(parcel: Parcel): ValueMoney {
            return ValueMoney(
                value = parcel.readSerializable() as BigDecimal?,
                culture = parcel.readString(),
                value100 = if (parcel.readInt() == 0) null else parcel.readLong(),
                valueShortFormatted = parcel.readString(),
                valueFormattedWithoutZero = parcel.readString(),
                valueFormatted = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ValueMoney?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValueMoney> = ValueMoneyCreator()
    }

}
