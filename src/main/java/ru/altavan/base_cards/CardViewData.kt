/*
 * Represents a saved payment card, or the absence of one, as a sealed hierarchy of Parcelable
 * values that can be carried through Android parcels. Every subclass except NoCardViewData takes
 * the same seven constructor arguments. It passes them up to CardViewData along with its own fixed
 * icon value from DesignSystem, and redeclares the properties with its own backing fields. Each
 * subclass writes a flat layout in writeToParcel and rebuilds itself in a nested Creator, which
 * must read the same values in the same order. Argument-taking subclasses compare and hash all
 * seven values, while NoCardViewData carries fixed defaults and keeps the base equality over four
 * values.
 */
package ru.altavan.base_cards

import app.config.DesignSystem
import android.os.Parcel
import android.os.Parcelable
import app.subscription4.CardBrand
import java.util.Objects

/**
 * Holds the values all variants share. Each subclass decides cardIconResId itself, so callers of
 * the subclass constructors do not pass an icon, and a variant's type and its icon always go
 * together.
 */
sealed class CardViewData(
    open val id: String,
    open val cardNumberText: String,
    open val cardIconResId: Int,
    open val isNeedToRelinkCard: Boolean?,
    open val acquiringType: AcquiringType?,
    open val availableViaApsType: AvailableViaApsType?,
    private val cardType: CardBrand?,
    open val isPending: Boolean?
) : Parcelable {

    /**
     * Parcelled by constant name and restored with valueOf, so reordering constants keeps old
     * parcels readable. Renaming or removing a constant makes reading a parcel that holds the old
     * name throw IllegalArgumentException.
     */
    enum class AcquiringType {
        CloudPayments,
        Ecommpay,
        NotApplicable,
        Yookassa,
        BePaid,
        MtsPay,
        MercadoPago
    }

    /**
     * Travels through parcels the same way as AcquiringType, as its name string; a name the
     * running code does not define makes valueOf throw during createFromParcel.
     */
    enum class AvailableViaApsType {
        MtsPay,
        SberPay,
        TPay,
        Sbp
    }

    /**
     * Equality over id, cardNumberText, cardIconResId and isNeedToRelinkCard. Every subclass
     * except NoCardViewData replaces it with a same-class comparison over its seven constructor
     * values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Any CardViewData passes this check, so the result then depends only on the four compared
        // values.
        if (other !is CardViewData) {
            return false
        }
        // Reads go through the open property getters, so a subclass that overrides a property
        // supplies its own value here instead of the base field.
        return this.id == other.id
                && this.cardNumberText == other.cardNumberText
                && this.cardIconResId == other.cardIconResId
                && this.isNeedToRelinkCard == other.isNeedToRelinkCard
    }

    /**
     * Hashes the same four values equals compares, so equal objects get equal hashes. Objects.hash
     * starts from 1, multiplies by 31 before adding each element, and counts a null
     * isNeedToRelinkCard as 0.
     */
    override fun hashCode(): Int {
        return Objects.hash(id, cardNumberText, cardIconResId, isNeedToRelinkCard)
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.AlfaBank. Its seven arguments
     * reach both the base constructor and this class's own redeclared properties, and those
     * redeclared properties are what the getters return.
     */
    class AlphaBankViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.AlfaBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        /**
         * Redeclaring id gives this class its own backing field. The base also stores the value,
         * but every read through the property resolves to this override.
         */
        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        /**
         * An own private copy is needed because the base one is private. writeToParcel, equals,
         * hashCode and toString all read this field, and equals can read it on other because both
         * objects are the same class.
         */
        private val cardType = cardType
        /**
         * Returns 0, declaring that the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes id and cardNumberText, then five nullable values in a fixed order. Each nullable
         * value is an int presence flag (0 for null, 1 for present), followed by the value itself
         * only when present; flags is not consulted. The creator below must read in exactly this
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            // A null value writes only the flag 0 and nothing after it, so the reader must not try
            // to read a value. true writes 1 then 1, and false writes 1 then 0.
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                // Writes the constant's name rather than its ordinal, so the reader restores it
                // with AcquiringType.valueOf.
                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                // CardBrand is written by name too, so the creator relies on CardBrand.valueOf
                // recognising every name written here.
                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * The other object must be an AlphaBankViewData, and all seven constructor values must
         * match. cardIconResId is not compared because it is the same for every instance of this
         * class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AlphaBankViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * A 31-multiplier fold over the same seven values equals compares; Int overflow wraps
         * silently. With every nullable field null, the result is id.hashCode() times 31 to the
         * sixth plus cardNumberText.hashCode() times 31 to the fifth.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            // A null flag contributes 0, while true and false contribute the Boolean hash codes
            // 1231 and 1237, so null, true and false give three different terms.
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            // Enum hashCode is identity-based and can differ between processes, so these hashes
            // serve in-memory collections but do not stay the same across runs.
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        /**
         * Lists the seven constructor values, including the private cardType, but not
         * cardIconResId.
         */
        override fun toString(): String {
            return "AlphaBankViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        /**
         * The suppression covers the companion, whose CREATOR the platform finds by reflection
         * rather than through a Kotlin reference.
         */
        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AlphaBankViewData> = AlphaBankViewDataCreator()
        }

        class AlphaBankViewDataCreator : Parcelable.Creator<AlphaBankViewData> {
            /**
             * Rebuilds the object by reading values in the order writeToParcel wrote them. Kotlin
             * evaluates named arguments in the order they appear at the call site, so moving one
             * of these lines changes the read order even though the names still match. A null
             * string throws NullPointerException through !!, and an unknown enum name makes
             * valueOf throw IllegalArgumentException.
             */
            override fun createFromParcel(parcel: Parcel): AlphaBankViewData {
                return AlphaBankViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            /**
             * Meets the Creator contract by returning an array of the requested size that holds
             * only nulls.
             */
            override fun newArray(size: Int): Array<AlphaBankViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant carrying DesignSystem.Default.spacing.bankCards.GazpromBank as its icon; its parcel
     * layout and equality rules match the other argument-taking variants.
     */
    class GazpromBankViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.GazpromBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        /**
         * isPending is redeclared like the other properties. The base constructor gets the same
         * value, but reads resolve to this field.
         */
        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: id "a", cardNumberText "b", isNeedToRelinkCard false and everything else null.
         * This produces the string "a", the string "b", the ints 1 and 0, then four single 0
         * flags.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                // The name is written only after the flag 1, so a present flag and its string
                // always appear together in the parcel.
                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Returns at the first differing value, checking id first. Two GazpromBankViewData objects
         * built from the same seven arguments are equal, while an object of any other variant with
         * identical values is not.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is GazpromBankViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            // cardType is compared here even though it is private, because both sides are the same
            // class; the base equals does not look at it.
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Folds exactly the seven values equals compares, so two equal GazpromBankViewData objects
         * always hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "GazpromBankViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        /**
         * The companion holds the creator instance the framework uses to unparcel
         * GazpromBankViewData.
         */
        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GazpromBankViewData> = GazpromBankViewDataCreator()
        }

        class GazpromBankViewDataCreator : Parcelable.Creator<GazpromBankViewData> {
            /**
             * Each nullable field reads its presence int inside the if condition. On 0 the value
             * read is skipped, which matches the writer having written nothing after that 0.
             */
            override fun createFromParcel(parcel: Parcel): GazpromBankViewData {
                return GazpromBankViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            /**
             * Returns a sized array of nulls for the framework to fill, as the Creator contract
             * requires.
             */
            override fun newArray(size: Int): Array<GazpromBankViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant that takes its icon from the payment group,
     * DesignSystem.Default.spacing.payment.humoImage, rather than from bankCards.
     */
    class HumoViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.humoImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        /**
         * A HumoViewData accepts any CardBrand here; the class, not this value, selects the icon.
         */
        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the same layout as the other argument-taking variants. The data itself names no
         * class, so it has to be read back with HumoViewDataCreator to come out as a HumoViewData.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            // isPending follows the same flag-then-value scheme as isNeedToRelinkCard, taking two
            // ints when present and one when null.
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * A HumoViewData never equals another variant, even one built from identical arguments,
         * because the type check fails first.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HumoViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Seeded with id.hashCode() rather than 1 and covering different values, so the result is
         * unrelated to the base Objects.hash even for matching id and text.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        /**
         * Names the class first, so log output tells variants apart even though their field lists
         * are identical.
         */
        override fun toString(): String {
            return "HumoViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HumoViewData> = HumoViewDataCreator()
        }

        class HumoViewDataCreator : Parcelable.Creator<HumoViewData> {
            override fun createFromParcel(parcel: Parcel): HumoViewData {
                // Building HumoViewData through its constructor also restores cardIconResId, since
                // that value is not in the parcel.
                return HumoViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<HumoViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.payment.masterCardImage.
     */
    class MastercardViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.masterCardImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        /**
         * A non-null id is written unconditionally by writeToParcel, and that is what lets the
         * creator apply !! to the string it reads back first.
         */
        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * No base state is written: cardIconResId and the base's own copies of the fields stay out
         * of the parcel and come back through the constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                // Writes cardType.name from the private field directly, since no cardType getter
                // is exposed by the base.
                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * After the same-class check, each value is compared with ==. For the nullable fields, two
         * nulls count as equal, and null against a value counts as different.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MastercardViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Each step multiplies the running value by 31 before adding the next term, so the same
         * values in swapped positions would generally hash differently.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "MastercardViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        /**
         * The suppression applies to the companion only; the creator class below is an ordinary
         * nested class.
         */
        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MastercardViewData> = MastercardViewDataCreator()
        }

        class MastercardViewDataCreator : Parcelable.Creator<MastercardViewData> {
            override fun createFromParcel(parcel: Parcel): MastercardViewData {
                // Reads two strings, then one int for each of five fields and, when that int is
                // non-zero, the field's value. For isNeedToRelinkCard and isPending, any non-zero
                // second int reads as true.
                return MastercardViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<MastercardViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.payment.mirImage.
     */
    class MirViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.mirImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example with isPending true and all other nullable values null: after the two strings
         * come 0, 0 and 0 for the first three flags, then 1 and 1, then a final 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            // The parcel follows the subclass constructor order, with cardType before isPending
            // and isPending before availableViaApsType. The base constructor instead lists
            // availableViaApsType before cardType.
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Compares in constructor order. Reordering these checks would not change the result, only
         * which mismatch ends the comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MirViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * A MirViewData with all nullable values null and one differing only by isNeedToRelinkCard
         * false differ in hash by 1237 times 31 to the fourth, because false adds 1237 at that
         * step and four more multiplications follow.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "MirViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        /**
         * The platform's reflective lookup of CREATOR is what lets a Parcel rebuild a MirViewData;
         * removing or renaming the field stops unparcelling.
         */
        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MirViewData> = MirViewDataCreator()
        }

        class MirViewDataCreator : Parcelable.Creator<MirViewData> {
            override fun createFromParcel(parcel: Parcel): MirViewData {
                // A parcel written by another argument-taking variant would also parse here, since
                // their layouts are identical, but it would come out as a MirViewData with the Mir
                // icon.
                return MirViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<MirViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.MtsBank.
     */
    class MtsBankViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.MtsBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes every constructor argument, and equals compares exactly the values written, so
         * unparcelling produces an object equal to this one.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                // The enum is written as a name string, which ties the parcel to constant names
                // rather than to declaration order.
                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Two instances that differ only in isPending, null against false, are unequal here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MtsBankViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * String hash codes are content-based, so two separately built objects with the same id
         * and text get the same first two terms.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "MtsBankViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MtsBankViewData> = MtsBankViewDataCreator()
        }

        class MtsBankViewDataCreator : Parcelable.Creator<MtsBankViewData> {
            override fun createFromParcel(parcel: Parcel): MtsBankViewData {
                // Returns a new instance built from values, not a shared reference, so the result
                // is a separate object equal to the one written.
                return MtsBankViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<MtsBankViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant for the absence of a card. It takes no constructor parameters and hands the base the
     * fixed values: empty id, empty text, noCardImage, relink false, three nulls and pending
     * false. It keeps the base properties, equals and hashCode, so any two instances are equal and
     * share one hash code.
     */
    class NoCardViewData : CardViewData("", "", DesignSystem.Default.spacing.payment.noCardImage, false, null, null, null, false), Parcelable {
        /**
         * Declares no special objects in the parcel, as the other variants do.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes a single int whose value is ignored on reading. No state needs saving because
         * every value is fixed by the constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * CREATOR is found by the same reflective lookup as in the other variants, so it has to
         * stay a static field.
         */
        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NoCardViewData> = NoCardViewDataCreator()
        }

        class NoCardViewDataCreator : Parcelable.Creator<NoCardViewData> {
            override fun createFromParcel(parcel: Parcel): NoCardViewData {
                // Consumes the one int writeToParcel wrote, keeping the parcel position in step;
                // without this read, whatever follows in the parcel would be read starting at this
                // int.
                parcel.readInt()
                // Returns a fresh instance, equal to the one written because equality here covers
                // only fixed values.
                return NoCardViewData()
            }

            /**
             * Returns a sized array of nulls, matching the other creators.
             */
            override fun newArray(size: Int): Array<NoCardViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.OzonBank.
     */
    class OzonViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.OzonBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each call appends at dest's current position. Writing this object between other values
         * works because the creator reads back exactly as many entries as are written here.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            // A non-null cardType takes two entries, the int 1 and the name; a null one takes a
            // single 0.
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Reflexive through the identity check, and symmetric between OzonViewData objects because
         * both sides run the same same-class comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OzonViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Example: id "1" hashes to 49 and cardNumberText "2" to 50, giving 31 × 49 + 50 = 1569.
         * With every nullable value null, that becomes 1569 × 31 to the fifth, which wraps past
         * the Int range to 1969464959.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "OzonViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OzonViewData> = OzonViewDataCreator()
        }

        class OzonViewDataCreator : Parcelable.Creator<OzonViewData> {
            override fun createFromParcel(parcel: Parcel): OzonViewData {
                // The two strings come first with no presence flag, matching writeToParcel, which
                // writes both unconditionally because their types are non-null.
                return OzonViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<OzonViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.RaiffeisenBank.
     */
    class RaiffeisenViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.RaiffeisenBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This method and RaiffeisenViewDataCreator.createFromParcel move together. A new field
         * has to go into both at the same position, and into equals and hashCode, for a round trip
         * to keep yielding an equal object.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * cardNumberText is compared with ==, which in Kotlin calls equals, so separately built
         * but identical strings match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RaiffeisenViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "RaiffeisenViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            /**
             * Typed as Parcelable.Creator<RaiffeisenViewData>, so createFromParcel and newArray
             * hand back this variant's type directly.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<RaiffeisenViewData> = RaiffeisenViewDataCreator()
        }

        class RaiffeisenViewDataCreator : Parcelable.Creator<RaiffeisenViewData> {
            override fun createFromParcel(parcel: Parcel): RaiffeisenViewData {
                // A presence int other than 0 counts as present, so 1 and any other non-zero value
                // lead to the same value read.
                return RaiffeisenViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<RaiffeisenViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.payment.sberPayImage.
     */
    class SberPayViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.sberPayImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes seven values in seven to twelve entries: two strings, plus one flag per nullable
         * field and at most one value after each flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Mirrors the constructor order. None of these checks reads cardIconResId or the base
         * class's own backing fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SberPayViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "SberPayViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SberPayViewData> = SberPayViewDataCreator()
        }

        class SberPayViewDataCreator : Parcelable.Creator<SberPayViewData> {
            override fun createFromParcel(parcel: Parcel): SberPayViewData {
                // The named arguments follow both the constructor's parameter order and the
                // writer's order, and keeping all three aligned is what lets the parcel decode.
                return SberPayViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<SberPayViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.SberBank.
     */
    class SberbankViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.SberBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        /**
         * Every property the base declares open is redeclared here, so the base's copies are never
         * what a caller of a SberbankViewData getter sees.
         */
        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Booleans are written as whole ints rather than single bytes, giving the flag and the
         * value the same width in the parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            // availableViaApsType is the last value written, so it is also the last one the
            // creator reads.
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Same-class equality means that putting a SberbankViewData and a SberPayViewData with
         * identical values into one set keeps both.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SberbankViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Consistent with equals in this class. Because of the enum terms, the value is only
         * stable within one process.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "SberbankViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SberbankViewData> = SberbankViewDataCreator()
        }

        class SberbankViewDataCreator : Parcelable.Creator<SberbankViewData> {
            override fun createFromParcel(parcel: Parcel): SberbankViewData {
                // Any exception thrown while reading, from !! or from valueOf, propagates out of
                // createFromParcel, so no partly built SberbankViewData is returned.
                return SberbankViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<SberbankViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.SovkomBank.
     */
    class SovkombankViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.SovkomBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        /**
         * Kept privately per instance. toString is the one place shown here where its value leaves
         * the object other than through the parcel.
         */
        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Produces the same entry sequence for the same values every time, since it branches only
         * on nullness and the values themselves.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Checks id before the other values; instances with different ids stop after one string
         * comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SovkombankViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * The terms for acquiringType, cardType and availableViaApsType come from enum identity,
         * so the same object can hash differently in another process.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "SovkombankViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SovkombankViewData> = SovkombankViewDataCreator()
        }

        class SovkombankViewDataCreator : Parcelable.Creator<SovkombankViewData> {
            override fun createFromParcel(parcel: Parcel): SovkombankViewData {
                // cardType comes third among the flagged fields. It is read before isPending
                // because the writer put it there.
                return SovkombankViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<SovkombankViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.TBank.
     */
    class TBankViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.TBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example with acquiringType present: after the relink entries comes the int 1, then the
         * constant's name string, and the cardType flag follows that string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Exact same-class equality; the class is final by Kotlin default, so no subclass can take
         * part in it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TBankViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Equal TBankViewData objects hash equally, which is what HashMap and HashSet need;
         * unequal ones may still collide.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "TBankViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TBankViewData> = TBankViewDataCreator()
        }

        class TBankViewDataCreator : Parcelable.Creator<TBankViewData> {
            override fun createFromParcel(parcel: Parcel): TBankViewData {
                // The creator never consults cardIconResId; constructing TBankViewData fills it
                // with DesignSystem.Default.spacing.bankCards.TBank again.
                return TBankViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<TBankViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.payment.tinkoffPayImage.
     */
    class TinkoffPayViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.tinkoffPayImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * With every value present, the entries are: two strings, 1 and the relink int, 1 and the
         * acquiring name, 1 and the brand name, 1 and the pending int, then 1 and the availability
         * name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * The five nullable comparisons each accept null on both sides as a match, so two objects
         * with all nullable fields null are equal when id and text match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TinkoffPayViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * The running value starts from id's hash and grows by six steps, one per remaining
         * compared value.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "TinkoffPayViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TinkoffPayViewData> = TinkoffPayViewDataCreator()
        }

        class TinkoffPayViewDataCreator : Parcelable.Creator<TinkoffPayViewData> {
            override fun createFromParcel(parcel: Parcel): TinkoffPayViewData {
                // Enum names read here must exist in the running AcquiringType, CardBrand and
                // AvailableViaApsType, otherwise valueOf throws IllegalArgumentException.
                return TinkoffPayViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<TinkoffPayViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant for a card whose type falls outside the named variants. It uses the same
     * DesignSystem.Default.spacing.payment.noCardImage icon as NoCardViewData, but carries real
     * values and the full seven-value equality.
     */
    class UnknownCardViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.noCardImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Unlike NoCardViewData, which writes one ignored int, this writes every constructor
         * argument using the shared layout.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Compares all seven constructor values, not the four the base compares, so isPending and
         * the enum fields also decide equality here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UnknownCardViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Covers the same seven values as equals, unlike the four-value hash NoCardViewData
         * inherits.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "UnknownCardViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UnknownCardViewData> = UnknownCardViewDataCreator()
        }

        class UnknownCardViewDataCreator : Parcelable.Creator<UnknownCardViewData> {
            override fun createFromParcel(parcel: Parcel): UnknownCardViewData {
                // Rebuilds an UnknownCardViewData with whatever CardBrand the parcel names; the
                // icon stays noCardImage regardless of the brand.
                return UnknownCardViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<UnknownCardViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.payment.uzcardImage.
     */
    class UzcardViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.uzcardImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * writeString accepts the non-null id and text directly, and their non-null types rule out
         * the null case that the creator's !! would reject.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Returns true immediately for the same reference; otherwise it walks the seven values in
         * constructor order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UzcardViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Multiplying by 31 before each addition means a change in an early value, such as id, is
         * spread through all later steps.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "UzcardViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UzcardViewData> = UzcardViewDataCreator()
        }

        class UzcardViewDataCreator : Parcelable.Creator<UzcardViewData> {
            override fun createFromParcel(parcel: Parcel): UzcardViewData {
                // For an isPending pair of ints 1 and 0, this yields false; for a single 0 it
                // yields null.
                return UzcardViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<UzcardViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.VtbBank.
     */
    class VTBViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.VtbBank,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The flags argument is not used, so the output is the same whether the object is written
         * as a return value or as a plain parcel entry.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Compared values come from this class's own fields; the base backing fields set by the
         * super constructor are not involved.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VTBViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Example: id "1" and text "2" with isNeedToRelinkCard true and the rest null. This gives
         * 1569 after two steps, then 1569 × 31 + 1231 = 49870, which is then multiplied by 31 four
         * more times.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "VTBViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VTBViewData> = VTBViewDataCreator()
        }

        class VTBViewDataCreator : Parcelable.Creator<VTBViewData> {
            override fun createFromParcel(parcel: Parcel): VTBViewData {
                // Reads exactly what VTBViewData.writeToParcel wrote; a parcel positioned anywhere
                // else would be misread.
                return VTBViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<VTBViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.payment.visaImage.
     */
    class VisaViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.payment.visaImage,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A VisaViewData written here and read by VisaViewDataCreator comes back equal, because
         * every compared value is written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Visa-typed values are compared only with each other; the shared layout across variants
         * does not make their instances interchangeable.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VisaViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * Each nullable value contributes 0 when null, so the position of a null still advances
         * the fold by one multiplication.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "VisaViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VisaViewData> = VisaViewDataCreator()
        }

        class VisaViewDataCreator : Parcelable.Creator<VisaViewData> {
            override fun createFromParcel(parcel: Parcel): VisaViewData {
                // The value after a non-zero flag is read in the same expression that checks the
                // flag, so each flag and its value are consumed together.
                return VisaViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<VisaViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Variant whose icon is DesignSystem.Default.spacing.bankCards.YandexPay, taken from the
     * bankCards group rather than payment.
     */
    class YandexPayViewData(
        id: String,
        cardNumberText: String,
        isNeedToRelinkCard: Boolean?,
        acquiringType: AcquiringType?,
        cardType: CardBrand?,
        isPending: Boolean?,
        availableViaApsType: AvailableViaApsType?
    ) : CardViewData(
        id,
        cardNumberText,
        DesignSystem.Default.spacing.bankCards.YandexPay,
        isNeedToRelinkCard,
        acquiringType,
        availableViaApsType,
        cardType,
        isPending
    ), Parcelable {

        override val id = id

        override val cardNumberText = cardNumberText

        override val isNeedToRelinkCard = isNeedToRelinkCard

        override val isPending = isPending

        override val acquiringType = acquiringType

        override val availableViaApsType = availableViaApsType

        private val cardType = cardType
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the shared layout; changing it here alone would make YandexPayViewDataCreator
         * misread every field after the change.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(cardNumberText)
            if (isNeedToRelinkCard == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isNeedToRelinkCard) 1 else 0)
            }
            if (acquiringType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(acquiringType.name)
            }
            if (cardType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(cardType.name)
            }
            if (isPending == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeInt(if (isPending) 1 else 0)
            }
            if (availableViaApsType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)

                dest.writeString(availableViaApsType.name)
            }
        }

        /**
         * Same-class, seven-value equality as in the other argument-taking variants; cardIconResId
         * is left out because this class fixes it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is YandexPayViewData) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.cardNumberText != other.cardNumberText) {
                return false
            }
            if (this.isNeedToRelinkCard != other.isNeedToRelinkCard) {
                return false
            }
            if (this.acquiringType != other.acquiringType) {
                return false
            }
            if (this.cardType != other.cardType) {
                return false
            }
            if (this.isPending != other.isPending) {
                return false
            }
            if (this.availableViaApsType != other.availableViaApsType) {
                return false
            }
            return true
        }

        /**
         * The hash uses the same seven values as equals, so a YandexPayViewData key stays findable
         * in a HashMap as long as none of them changes.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + cardNumberText.hashCode()
            result = 31 * result + (if (isNeedToRelinkCard == null) 0 else isNeedToRelinkCard.hashCode())
            result = 31 * result + (if (acquiringType == null) 0 else acquiringType.hashCode())
            result = 31 * result + (if (cardType == null) 0 else cardType.hashCode())
            result = 31 * result + (if (isPending == null) 0 else isPending.hashCode())
            result = 31 * result + (if (availableViaApsType == null) 0 else availableViaApsType.hashCode())
            return result
        }

        override fun toString(): String {
            return "YandexPayViewData" +
                    "(id=$id, " +
                    "cardNumberText=$cardNumberText, " +
                    "isNeedToRelinkCard=$isNeedToRelinkCard, " +
                    "acquiringType=$acquiringType, " +
                    "cardType=$cardType, " +
                    "isPending=$isPending, " +
                    "availableViaApsType=$availableViaApsType)"
        }

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<YandexPayViewData> = YandexPayViewDataCreator()
        }

        class YandexPayViewDataCreator : Parcelable.Creator<YandexPayViewData> {
            override fun createFromParcel(parcel: Parcel): YandexPayViewData {
                // Ends by constructing YandexPayViewData, which passes
                // DesignSystem.Default.spacing.bankCards.YandexPay up to the base again as the
                // icon.
                return YandexPayViewData(
                    id = parcel.readString()!!,
                    cardNumberText = parcel.readString()!!,
                    isNeedToRelinkCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acquiringType = if (parcel.readInt() == 0) null else AcquiringType.valueOf(parcel.readString()!!),
                    cardType = if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    isPending = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    availableViaApsType = if (parcel.readInt() == 0) null else AvailableViaApsType.valueOf(
                        parcel.readString()!!
                    )
                )
            }

            override fun newArray(size: Int): Array<YandexPayViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
