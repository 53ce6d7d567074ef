/*
 * Models a rate (tariff) as Gson parses it from JSON and makes it Parcelable by hand so it can be
 * passed between Android components. writeToParcel writes every field in one fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two must always be changed
 * together. Nullable primitives are written as a 0/1 presence flag followed by the value. Items
 * are written inline through ItemResponse's own writer and read back through its CREATOR. The
 * insurance provider is stored by its enum name.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class RatesResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("debit") val debit: ValueMoney?,
    @SerializedName("activationCost") val activationCost: ValueMoney?,
    @SerializedName("periodMinute") val periodMinute: Int?,
    @SerializedName("insuranceCost") val insuranceCost: ValueMoney?,
    @SerializedName("insuranceCoverage") val insuranceCoverage: ValueMoney?,
    @SerializedName("insuranceCoverageFree") val insuranceCoverageFree: ValueMoney?,
    @SerializedName("insuranceOldCost") val insuranceOldCost: ValueMoney?,
    @SerializedName("insuranceDiscount") val insuranceDiscount: Int?,
    @SerializedName("items") val items: List<ItemResponse>?,
    @SerializedName("useVerifyCost") val useVerifyCost: Boolean?,
    @SerializedName("isFixed") val isFixed: Boolean?,
    @SerializedName("verifyCost") val verifyCost: ValueMoney?,
    @SerializedName("descriptionLink") val descriptionLink: String?,
    @SerializedName("rateType") val rateType: String?,
    @SerializedName("insuranceUrl") val insuranceUrl: String?,
    @SerializedName("insuranceProviderCode") val insuranceProvider: InsuranceProvider? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(displayName)
        dest.writeString(description)
        dest.writeParcelable(debit, flags)
        dest.writeParcelable(activationCost, flags)
        // A null Int writes only the flag 0. A value writes 1 and then the number, so periodMinute
        // = 30 becomes 1, 30.
        if (periodMinute == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(periodMinute)
        }
        dest.writeParcelable(insuranceCost, flags)
        dest.writeParcelable(insuranceCoverage, flags)
        dest.writeParcelable(insuranceCoverageFree, flags)
        dest.writeParcelable(insuranceOldCost, flags)
        if (insuranceDiscount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(insuranceDiscount)
        }
        // The list is written as a presence flag, a count, and then each item's fields inline, so
        // two items give 1, 2, item1, item2. An empty list writes 1, 0 and reads back as an empty
        // list, not as null. No class name is written, so the reader must call
        // ItemResponse.CREATOR directly.
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items.size)
            items.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        }
        if (useVerifyCost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // After the presence flag the Boolean is stored as 1 or 0, so false becomes 1, 0.
            dest.writeInt(if (useVerifyCost) 1 else 0)
        }
        if (isFixed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFixed) 1 else 0)
        }
        dest.writeParcelable(verifyCost, flags)
        dest.writeString(descriptionLink)
        dest.writeString(rateType)
        dest.writeString(insuranceUrl)
        // This is the last field, so the early return only ends the write. The name written here
        // is turned back into a constant with valueOf when read, which throws if no constant has
        // that name.
        if (insuranceProvider == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeString(insuranceProvider.name)
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * One entry of the items list, written inside the parent's parcel using the same flag scheme.
     */
    data class ItemResponse(
        @SerializedName("debit") val debit: ValueMoney?,
        @SerializedName("isRepeat") val isRepeat: Boolean?,
        @SerializedName("periodMinute") val periodMinute: Int?,
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(debit, flags)
            if (isRepeat == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (isRepeat) 1 else 0)
            }
            if (periodMinute == null) {
                dest.writeInt(0)
                return
            }
            dest.writeInt(1)
            dest.writeInt(periodMinute)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ItemResponse> {
            override fun createFromParcel(parcel: Parcel): ItemResponse {
                // Kotlin evaluates named arguments in the order they are written, so this order is
                // the read order: debit, then the isRepeat flag and value, then the periodMinute
                // flag and value.
                return ItemResponse(
                    debit = parcel.readParcelable(ItemResponse::class.java.classLoader),
                    isRepeat = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    periodMinute = if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<ItemResponse?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ItemResponse> = Creator()
        }
    }

    class Creator : Parcelable.Creator<RatesResponse> {
        override fun createFromParcel(parcel: Parcel): RatesResponse {
            // The arguments are read top to bottom, mirroring writeToParcel. Moving or dropping
            // one line shifts every later read onto the wrong bytes.
            return RatesResponse(
                id = parcel.readString(),
                displayName = parcel.readString(),
                description = parcel.readString(),
                debit = parcel.readParcelable(RatesResponse::class.java.classLoader),
                activationCost = parcel.readParcelable(RatesResponse::class.java.classLoader),
                periodMinute = if (parcel.readInt() != 0) parcel.readInt() else null,
                insuranceCost = parcel.readParcelable(RatesResponse::class.java.classLoader),
                insuranceCoverage = parcel.readParcelable(RatesResponse::class.java.classLoader),
                insuranceCoverageFree = parcel.readParcelable(RatesResponse::class.java.classLoader),
                insuranceOldCost = parcel.readParcelable(RatesResponse::class.java.classLoader),
                insuranceDiscount = if (parcel.readInt() != 0) parcel.readInt() else null,
                items = if (parcel.readInt() == 0) null else ArrayList<ItemResponse>().apply {
                    // The count comes first. Each createFromParcel call then consumes exactly one
                    // item's fields before the next item is read.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(ItemResponse.CREATOR.createFromParcel(parcel))
                    }
                },
                useVerifyCost = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isFixed = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                verifyCost = parcel.readParcelable(RatesResponse::class.java.classLoader),
                descriptionLink = parcel.readString(),
                rateType = parcel.readString(),
                insuranceUrl = parcel.readString(),
                insuranceProvider = if (parcel.readInt() == 0) null else InsuranceProvider.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<RatesResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Required static entry point that the framework uses to rebuild a RatesResponse from a
         * Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RatesResponse> = Creator()
    }
}
