/*
 * Carries a country's ISO code, name and telephone code so it can be passed through a Parcel;
 * equality and hashing use all three fields, as a data class would.
 */
package ru.altavan.core_ui.country_picker_util

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable object that contains country information.
 */
public class Country(
    /**
     * ISO 3166-1 alpha-2 code of the country.
     */
    public val iso2: String,

    /**
     * Full name of the country.
     */
    public val name: String,

    /**
     * Telephone country code of the country.
     */
    public val countryCode: Int,
) : Parcelable {

    /**
     * No file descriptors are written, so zero is returned.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false
        if (iso2 != other.iso2) return false
        if (name != other.name) return false
        return countryCode == other.countryCode
    }

    /**
     * Combines the same three fields as equals, keeping equal objects' hashes equal.
     */
    public override fun hashCode(): Int {
        var result = iso2.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + countryCode
        return result
    }

    public override fun toString(): String {
        return "Country(iso2=$iso2, name=$name, countryCode=$countryCode)"
    }

    /**
     * The write order here must match the read order in createFromParcel: two strings, then the
     * int.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iso2)
        dest.writeString(name)
        dest.writeInt(countryCode)
    }

    public class CountryCreator : Parcelable.Creator<Country> {
        public override fun createFromParcel(parcel: Parcel): Country {
            // The non-null assertions throw if a string reads as null, which writeToParcel never
            // writes because both fields are non-null.
            return Country(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        public override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android requires for Parcelable
         * classes.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<Country> = CountryCreator()
    }
}
