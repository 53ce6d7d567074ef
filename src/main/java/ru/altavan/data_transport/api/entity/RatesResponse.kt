/*
 * Describes one rate as the server sends it: Gson fills the nullable fields from the JSON keys in
 * the annotations, and Android's Parcelable lets the object travel between components. The
 * secondary constructor reads fields back in exactly the order writeToParcel writes them. Nullable
 * numbers, booleans, the item list and the provider are written as a 0/1 presence flag followed by
 * the value when present. The nested ItemResponse uses the same scheme, and the outer class writes
 * and reads it inline. Changing, adding or reordering a field means editing both sides
 * identically, or every later field is read from the wrong bytes.
 */
package ru.altavan.data_transport.api.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves absent JSON keys as null. insuranceProvider is
 * read from the JSON key insuranceProviderCode, not from a key matching its own name.
 */
data class RatesResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("debit")
    val debit: ValueMoney?,
    @SerializedName("activationCost")
    val activationCost: ValueMoney?,
    @SerializedName("periodMinute")
    val periodMinute: Int?,
    @SerializedName("insuranceCost")
    val insuranceCost: ValueMoney?,
    @SerializedName("insuranceCoverage")
    val insuranceCoverage: ValueMoney?,
    @SerializedName("insuranceCompensationPaid")
    val insuranceCompensationPaid: ValueMoney?,
    @SerializedName("insuranceCompensationFree")
    val insuranceCompensationFree: ValueMoney?,
    @SerializedName("insuranceCoverageFree")
    val insuranceCoverageFree: ValueMoney?,
    @SerializedName("insuranceOldCost")
    val insuranceOldCost: ValueMoney?,
    @SerializedName("insuranceDiscount")
    val insuranceDiscount: Int?,
    @SerializedName("items")
    val items: List<ItemResponse>?,
    @SerializedName("useVerifyCost")
    val useVerifyCost: Boolean?,
    @SerializedName("isFixed")
    val isFixed: Boolean?,
    @SerializedName("verifyCost")
    val verifyCost: ValueMoney?,
    @SerializedName("descriptionLink")
    val descriptionLink: String?,
    @SerializedName("rateType")
    val rateType: String?,
    @SerializedName("insuranceUrl")
    val insuranceUrl: String?,
    @SerializedName("insuranceProviderCode")
    val insuranceProvider: InsuranceProvider?,
    @SerializedName("insuranceApplicabilityInformation")
    val insuranceApplicabilityInformation: List<String>?
) : Parcelable {

    // Argument order must match the write order in writeToParcel. One extra or missing read shifts
    // every following field.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        if (parcel.readInt() == 0) {
            // A 0 flag means the writer stored null and wrote no value after it. For example,
            // periodMinute = 30 is written as 1 then 30, and null is written as 0 alone.
            null
        } else {
            parcel.readInt()
        },
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            // The size is needed so the right number of inline items are read back.
            val size = parcel.readInt()
            ArrayList<ItemResponse>(size).apply {
                repeat(size) {
                    // Items were written with writeToParcel directly, with no class header, so
                    // they must be read through CREATOR rather than readParcelable.
                    add(ItemResponse.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            // Booleans travel as ints. Any non-zero value reads as true, matching the 1/0 the
            // writer emits.
            parcel.readInt() != 0
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt() != 0
        },
        parcel.readParcelable(RatesResponse::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // The provider is stored by its constant name. The non-null assertion relies on the
            // writer always following a 1 flag with a name.
            InsuranceProvider.valueOf(parcel.readString()!!)
        },
        parcel.createStringArrayList()
    )

    // Each nullable primitive needs an explicit flag here because Parcel has no null form for int
    // or boolean. String and Parcelable writes carry their own null handling.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
        parcel.writeString(description)
        parcel.writeParcelable(debit, flags)
        parcel.writeParcelable(activationCost, flags)
        if (periodMinute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(periodMinute)
        }
        parcel.writeParcelable(insuranceCost, flags)
        parcel.writeParcelable(insuranceCoverage, flags)
        parcel.writeParcelable(insuranceCompensationPaid, flags)
        parcel.writeParcelable(insuranceCompensationFree, flags)
        parcel.writeParcelable(insuranceCoverageFree, flags)
        parcel.writeParcelable(insuranceOldCost, flags)
        if (insuranceDiscount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(insuranceDiscount)
        }
        // A null list writes only 0. An empty list writes 1 then size 0, so after unparcelling
        // null and empty stay distinct.
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                // Items are written inline in list order. The reader rebuilds them in the same
                // order.
                it.writeToParcel(parcel, flags)
            }
        }
        if (useVerifyCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, useVerifyCost = false is written as 1 then 0, and null is written as 0
            // alone.
            parcel.writeInt(if (useVerifyCost) 1 else 0)
        }
        if (isFixed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFixed) 1 else 0)
        }
        parcel.writeParcelable(verifyCost, flags)
        parcel.writeString(descriptionLink)
        parcel.writeString(rateType)
        parcel.writeString(insuranceUrl)
        if (insuranceProvider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The name is written instead of the ordinal, so reading depends on the constant's
            // name staying the same, not its position.
            parcel.writeString(insuranceProvider.name)
        }
        // writeStringList handles null itself, and createStringArrayList on the read side returns
        // null for it.
        parcel.writeStringList(insuranceApplicabilityInformation)
    }

    // Represents one entry in the rate's items list, with its own debit, repeat flag and period in
    // minutes. It uses the same flag-then-value scheme as the outer class.
    data class ItemResponse(
        @SerializedName("debit")
        val debit: ValueMoney?,
        @SerializedName("isRepeat")
        val isRepeat: Boolean?,
        @SerializedName("periodMinute")
        val periodMinute: Int?
    ) : Parcelable {

        /**
         * Reads debit, then isRepeat, then periodMinute, mirroring writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(ItemResponse::class.java.classLoader),
            if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
        )

        /**
         * Zero declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(debit, flags)
            if (isRepeat == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isRepeat) 1 else 0)
            }
            if (periodMinute == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(periodMinute)
            }
        }

        /**
         * Android finds the creator through the static field named CREATOR, which this companion
         * object provides. The outer class also calls it directly for inline items.
         */
        companion object CREATOR : Parcelable.Creator<ItemResponse> {
            override fun createFromParcel(parcel: Parcel): ItemResponse {
                return ItemResponse(parcel)
            }

            override fun newArray(size: Int): Array<ItemResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a RatesResponse through the Parcel constructor. The framework finds it under the
    // name CREATOR.
    companion object CREATOR : Parcelable.Creator<RatesResponse> {
        override fun createFromParcel(parcel: Parcel): RatesResponse {
            return RatesResponse(parcel)
        }

        /**
         * Returns a typed array of nulls, which the framework fills when unparcelling arrays of
         * rates.
         */
        override fun newArray(size: Int): Array<RatesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
