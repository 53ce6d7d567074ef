/*
 * Holds one tariff's data and derives its display attributes from it: text colour, label drawable,
 * title, description and background colours. These derived values are getters recomputed from
 * tariffType and subscriptionType on every access, so they always match the current fields.
 * Parceling is written by hand: writeToParcel and Creator.createFromParcel must handle the fields
 * in the same order, and each nullable enum or nested object is preceded by a 1/0 presence int.
 * The nested view and badge classes use generated parcelization and are read back through
 * parcelableCreator.
 */
package ru.altavan.base_tariffs.api.entity

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import gradients.TariffGradients
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.subscription4.SubscriptionTier

data class TariffModel(
    val rateId: String?,
    val name: String,
    val priceInfo: String,
    val tariffType: TariffType?,
    val isTextBlack: Boolean = false,
    val vehicleSolteTiaView: VehicleSolteTiaView?,
    val customerSolteTiaView: CustomerSolteTiaView?,
    val subscriptionType: SubscriptionTier?,
    val isMtsCashbackEnabled: Boolean = false,
    val mtsCashbackValue: String = "",
    val cashbackValue: String = "",
    val isNewLabelActive: Boolean = false,
    val isMideMexActive: Boolean = false,
    val isLorroDorPurchaseAvailable: Boolean = false,
    val belverexBadge: ExternalBadge? = null,
    val subscriptionBadge: ExternalBadge? = null,
    val minutePackagesDiscountValue: String = "",
) : Parcelable {
    val textColor: Int
        get() = if (isTextBlack) ColorIds.black else ColorIds.white

    /**
     * Null for MTS_PRIME subscriptions, for every type other than DAILY_PASS and SUBSCRIPTION, and
     * when tariffType is null.
     */
    val label: Int?
        get() = when (tariffType) {
            TariffType.DAILY_PASS -> DrawableIds.labelSolteTia
            TariffType.SUBSCRIPTION -> {
                if (subscriptionType == SubscriptionTier.MTS_PRIME) {
                    null
                } else {
                    DrawableIds.labelSubscription
                }
            }
            else -> null
        }

    /**
     * For any type other than the two daily-pass kinds, including null, the description is
     * priceInfo. DAILY_PASS_PROMOTING reads free minutes only from the vehicle view, with no
     * fallback to the customer view.
     */
    fun getDescriptionText(context: Context) = when (tariffType) {
        TariffType.DAILY_PASS -> {
            // The customer view wins over the vehicle view: with customer "30" and vehicle "15"
            // the text is formatted with "30". If neither view exists, the result is an empty
            // string.
            val freeMinutes = customerSolteTiaView?.freeMinutes ?: vehicleSolteTiaView?.freeMinutes
            freeMinutes?.let { String.format(context.getString(StringIds.service_tariflight_myads_dept), it) }.orEmpty()
        }
        TariffType.DAILY_PASS_PROMOTING -> String.format(
            context.getString(StringIds.promo_tariflight_myads_dept),
            vehicleSolteTiaView?.freeMinutes
        )
        else -> priceInfo
    }

    /**
     * Only DAILY_PASS_PROMOTING replaces the name with a fixed string resource.
     */
    fun getTitleText(context: Context) = if (tariffType == TariffType.DAILY_PASS_PROMOTING) {
        context.getString(StringIds.promo_tariflight_myads_name)
    } else {
        name
    }

    /**
     * An MTS_PRIME subscription switches only the first four types to the black MTS gradient,
     * while FAKE_MTS always uses it whatever the subscription. The else branch covers
     * DAILY_PASS_PROMOTING and a null tariffType.
     */
    val background: TariffBackground
        get() = when (tariffType) {
            TariffType.PERMINUTE, TariffType.SUBSCRIPTION, TariffType.BELVEREX, TariffType.MINUTE_PACKAGES -> {
                if (subscriptionType == SubscriptionTier.MTS_PRIME) {
                    TariffBackground(ColorIds.black, ColorIds.mtsBg, TariffGradients.mts(), true)
                } else {
                    TariffBackground(ColorIds.blue, ColorIds.blueBg)
                }
            }
            TariffType.DAILY_PASS, TariffType.FIXED_HOURLY, TariffType.FIXED, TariffType.MY_MINUTE_PACKAGES, TariffType.FAKE_BOOST -> {
                TariffBackground(ColorIds.blue, ColorIds.blueBg)
            }
            TariffType.BOOKING -> {
                TariffBackground(ColorIds.green, ColorIds.greenBg)
            }
            TariffType.FAKE -> {
                TariffBackground(ColorIds.orange, ColorIds.orangeBg)
            }
            TariffType.FAKE_MTS -> {
                TariffBackground(ColorIds.black, ColorIds.mtsBg, TariffGradients.mts(), true)
            }
            else -> {
                TariffBackground(ColorIds.primaryLighten10, ColorIds.primaryDefault)
            }
        }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A zero presence flag yields
     * null without consuming a payload, and a nonzero flag reads the payload right after it. The
     * !! calls require every non-null string to have been written.
     */
    class Creator : Parcelable.Creator<TariffModel> {
        override fun createFromParcel(parcel: Parcel): TariffModel {
            return TariffModel(
                rateId = parcel.readString(),
                name = parcel.readString()!!,
                priceInfo = parcel.readString()!!,
                tariffType = parcel.readInt().takeIf { it != 0 }?.let { _ ->
                    TariffType.valueOf(parcel.readString()!!)
                },
                isTextBlack = parcel.readInt() != 0,
                vehicleSolteTiaView = parcel.readInt().takeIf { it != 0 }?.let { _ ->
                    parcelableCreator<VehicleSolteTiaView>().createFromParcel(parcel)!!
                },
                customerSolteTiaView = parcel.readInt().takeIf { it != 0 }?.let { _ ->
                    parcelableCreator<CustomerSolteTiaView>().createFromParcel(parcel)!!
                },
                subscriptionType = parcel.readInt().takeIf { it != 0 }?.let { _ ->
                    SubscriptionTier.valueOf(parcel.readString()!!)
                },
                isMtsCashbackEnabled = parcel.readInt() != 0,
                mtsCashbackValue = parcel.readString()!!,
                cashbackValue = parcel.readString()!!,
                isNewLabelActive = parcel.readInt() != 0,
                isMideMexActive = parcel.readInt() != 0,
                isLorroDorPurchaseAvailable = parcel.readInt() != 0,
                belverexBadge = parcel.readInt().takeIf { it != 0 }?.let { _ ->
                    parcelableCreator<ExternalBadge>().createFromParcel(parcel)!!
                },
                subscriptionBadge = parcel.readInt().takeIf { it != 0 }?.let { _ ->
                    parcelableCreator<ExternalBadge>().createFromParcel(parcel)!!
                }, minutePackagesDiscountValue = parcel.readString()!!
            )
        }

        /**
         * Android uses this to size typed arrays when it reads lists of TariffModel.
         */
        override fun newArray(size: Int): Array<TariffModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TariffModel> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every field change here must be mirrored in Creator.createFromParcel in the same position,
     * or all later reads shift and misparse.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rateId)
        dest.writeString(name)
        dest.writeString(priceInfo)
        // The let block returns Unit, which is non-null, so the elvis branch writes 0 only when
        // the value itself is null.
        tariffType?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)
        // Booleans are written as 1 or 0 and read back as "not zero".
        dest.writeInt(if (isTextBlack) 1 else 0)
        vehicleSolteTiaView?.let {
            dest.writeInt(1)
            // The nested object writes its fields inline without a class name, which is why the
            // reader must know its type and call its creator directly.
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        customerSolteTiaView?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        subscriptionType?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)
        dest.writeInt(if (isMtsCashbackEnabled) 1 else 0)
        dest.writeString(mtsCashbackValue)
        dest.writeString(cashbackValue)
        dest.writeInt(if (isNewLabelActive) 1 else 0)
        dest.writeInt(if (isMideMexActive) 1 else 0)
        dest.writeInt(if (isLorroDorPurchaseAvailable) 1 else 0)
        belverexBadge?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        subscriptionBadge?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // Last field, matching the final read in createFromParcel.
        dest.writeString(minutePackagesDiscountValue)
    }

    /**
     * Only the constant names are parcelled, so reordering constants is harmless but renaming one
     * is not.
     */
    enum class TariffType {
        SUBSCRIPTION,
        BELVEREX,
        DAILY_PASS_PROMOTING,
        PERMINUTE,
        FIXED,
        DAILY_PASS,
        BOOKING,
        FIXED_HOURLY,
        FAKE,
        FAKE_MTS,
        FAKE_BOOST,
        MINUTE_PACKAGES, // Пакеты минут
        MY_MINUTE_PACKAGES, // Пакеты минут
    }

    /**
     * These classes get generated Parcelable code. They are written through writeToParcel and read
     * through parcelableCreator, never through readParcelable.
     */
    @Parcelize
    data class VehicleSolteTiaView(
        val text: String,
        val priceFormatted: String,
        val cityId: String,
        val freeMinutes: String,
    ) : Parcelable

    @Parcelize
    data class CustomerSolteTiaView(
        val freeMinutes: String,
    ) : Parcelable

    @Parcelize
    data class ExternalBadge(
        val colorBackground: String?,
        val logoImageUrl: String?,
        val title: String?,
    ) : Parcelable
}
