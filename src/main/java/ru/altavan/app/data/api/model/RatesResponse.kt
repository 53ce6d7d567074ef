/*
 * Holds a rate received from the API and turns it into the activation screen's RateEntity,
 * formatting costs as strings and choosing the activation, period and hold costs from its items.
 * RatesResponse and its nested Item both implement Parcelable by hand. Each nullable field is
 * written as an int presence flag (0 for null, 1 for present) followed by its value.
 * createFromParcel reads the fields back in exactly the order writeToParcel writes them, so adding
 * or reordering a field means changing both sides together.
 */
package ru.altavan.app.data.api.model

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import kotlinx.parcelize.parcelableCreator

/**
 * The items, useVerifyCost and descriptionLink fields default to an empty list, false and an empty
 * string when the constructor is not given them. The other fields stay nullable.
 */
data class RatesResponse(
    val id: String?,
    val displayName: String?,
    val description: String?,
    val debit: BonusesResponse?,
    val activationCost: ActivationCostResponse?,
    val periodMinute: Int?,
    val insuranceCost: InsuranceCostResponse?,
    val items: List<Item> = emptyList(),
    val useVerifyCost: Boolean = false,
    val isFixed: Boolean?,
    val verifyCost: BonusesResponse?,
    val descriptionLink: String = ""
) : Parcelable {

    /**
     * Repeating items supply the period cost and period length in toRateDto. The first
     * non-repeating item supplies the activation values.
     */
    data class Item(
        val debit: BonusesResponse?,
        val isRepeat: Boolean?,
        val periodMinute: Int?
    ) : Parcelable {

        /**
         * A missing debit gives an empty cost, a missing period gives 0 and a missing repeat flag
         * gives false.
         */
        fun toRateItemDto() = ActivationEntity.RateEntity.Item(
            cost = debit?.getValueFormatted(true).orEmpty(),
            periodMinute = periodMinute ?: 0,
            isRepeat = isRepeat ?: false
        )

        override fun describeContents() = 0

        /**
         * Writes a flag and then the value for debit, isRepeat and periodMinute, in that order.
         * CREATOR below reads them in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            debit.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
            isRepeat.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt((if (it) 1 else 0))
                }
            }
            if (periodMinute == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(periodMinute)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                override fun createFromParcel(source: Parcel): Item = Item(
                    source.readInt().run {
                        if (this != 0) parcelableCreator<BonusesResponse>().createFromParcel(source) else null
                    },
                    source.readInt().run {
                        // The repeat value is stored as a second int, and any nonzero int is read
                        // back as true.
                        if (this != 0) source.readInt() != 0 else null
                    },
                    source.readInt().run {
                        if (this != 0) source.readInt() else null
                    }
                )
                override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
            }
        }
    }

    fun toRateDto(
        isPlusSubscriptionActive: Boolean
    ): ActivationEntity.RateEntity {

        // repeatItem and firstItem are each null when no item matches, and the cost fields below
        // fall back to "0" in that case.
        val itemDtos = items.map(Item::toRateItemDto)
        val repeatItem = itemDtos.firstOrNull { it.isRepeat }
        val firstItem = itemDtos.firstOrNull { !it.isRepeat }

        val cost =
            when {
                // With two or more items, the activation cost is the first non-repeating item's
                // cost. If every item repeats, it is "0".
                itemDtos.size > 1 -> {
                    firstItem?.cost ?: "0"
                }

                else -> {
                    // The currency sign is taken from the last character of the formatted activation cost
                    val value =
                        activationCost?.getValueFormatted()?.lastIndex ?: 0
                    // substring(lastIndex) keeps only the final character. A blank character or a
                    // missing activationCost leaves the sign empty.
                    val currency = activationCost?.getValueFormatted()?.substring(value)
                        ?.takeIf(String::isNotBlank).orEmpty()
                    // A formatted cost ending in the character c becomes "0c" under an active
                    // subscription. Otherwise the cost is the whole formatted value with spaces
                    // removed, or "0" if it is missing.
                    if (isPlusSubscriptionActive) {
                        "0$currency"
                    } else {
                        activationCost?.getValueFormatted(removeSpace = true) ?: "0"
                    }
                }
            }

        // Missing strings become empty and missing periods become 0, so the entity is built
        // without nulls.
        return ActivationEntity.RateEntity(
            id = id.orEmpty(),
            displayName = displayName.orEmpty(),
            activationCost = cost,
            insuranceCost = insuranceCost?.getValueFormatted(
                removeSpace = true,
            ).orEmpty(),
            periodCost = repeatItem?.cost ?: "0",
            periodMinute = repeatItem?.periodMinute ?: 0,
            periodActivation = firstItem?.periodMinute ?: 0,
            items = itemDtos,
            holdCost = if (useVerifyCost) {
                // The hold cost is filled only when useVerifyCost is true. Otherwise it stays
                // empty even if verifyCost is present.
                verifyCost?.getValueFormatted(true).orEmpty()
            } else {
                ""
            },
            descriptionLink = descriptionLink,
            subscriptionActive = isPlusSubscriptionActive
        )
    }

    override fun describeContents() = 0

    /**
     * Writes the three strings, then debit, activationCost, periodMinute and insuranceCost, then
     * the item count and the items, then useVerifyCost, isFixed, verifyCost and descriptionLink.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(displayName)
        writeString(description)
        debit.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
        }
        activationCost.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
        }
        if (periodMinute == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(periodMinute)
        }
        insuranceCost?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

        // The count comes before the items so the reader knows how many Item records to read back.
        writeInt(items.size)
        items.forEach {
            it.writeToParcel(this, flags)
        }

        // useVerifyCost is non-null, so it is written as a plain 0 or 1 with no presence flag.
        writeInt(if(useVerifyCost) 1 else 0)
        isFixed?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        verifyCost?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        writeString(descriptionLink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatesResponse> =
            object : Parcelable.Creator<RatesResponse> {
                // Each run block reads its nested value only when the flag just read is nonzero,
                // which keeps the parcel position aligned with the writer. A null descriptionLink
                // becomes an empty string.
                override fun createFromParcel(source: Parcel): RatesResponse =
                    RatesResponse(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt().run {
                            if (this != 0) parcelableCreator<BonusesResponse>().createFromParcel(source) else null
                        },
                        source.readInt().run {
                            if (this != 0) ActivationCostResponse.CREATOR.createFromParcel(source) else null
                        },
                        source.readInt().run {
                            if (this != 0) source.readInt() else null
                        },
                        source.readInt().run {
                            if (this != 0) InsuranceCostResponse.CREATOR.createFromParcel(source) else null
                        },
                        mutableListOf<Item>().apply {
                            // Reads exactly the number of items written earlier by writeToParcel.
                            repeat(source.readInt()) {
                                add(Item.CREATOR.createFromParcel(source))
                            }
                        },
                        source.readInt() != 0,
                        source.readInt().run {
                            if (this != 0) source.readInt() != 0 else null
                        },
                        source.readInt().run {
                            if (this != 0) parcelableCreator<BonusesResponse>().createFromParcel(source) else null
                        },
                        source.readString().orEmpty()
                    )

                override fun newArray(size: Int): Array<RatesResponse?> = arrayOfNulls(size)
            }
    }
}
