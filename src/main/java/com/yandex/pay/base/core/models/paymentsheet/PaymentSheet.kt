/*
 * Holds a payment request: merchant data, currency, cart, and an optional order id, locale and
 * metadata, with value equality and hand-written Parcel support. writeToParcel writes the fields
 * in a fixed order. It stores enum-like values by name and puts a 1 or 0 presence flag before each
 * nullable field. ParcelCreator.createFromParcel reads them back in exactly that order, so the two
 * methods must change together.
 */
package com.yandex.pay.base.core.models.paymentsheet

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.Metadata
import com.yandex.pay.base.api.OrderId
import com.yandex.pay.base.api.bolt.PaymentCart
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.api.PaymentLocale

public class PaymentSheet(
    private val merchantData: MerchantData,
    private val currencyCode: CurrencyCode,
    private val cart: PaymentCart,
    private val orderId: OrderId?,
    private val locale: PaymentLocale?,
    private val metadata: Metadata?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentSheet) return false

        if (merchantData != other.merchantData) return false
        if (currencyCode != other.currencyCode) return false
        if (cart != other.cart) return false
        if (orderId != other.orderId) return false
        if (locale != other.locale) return false
        if (metadata != other.metadata) return false

        return true
    }

    /**
     * Combines the field hashes by multiplying by 31, over the same fields that equals compares,
     * so equal sheets hash alike. A null optional adds 0.
     */
    override fun hashCode(): Int {
        var result = merchantData.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + cart.hashCode()
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (locale?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentSheet(" +
                "merchantData=$merchantData, " +
                "currencyCode=$currencyCode, " +
                "cart=$cart, " +
                "orderId=$orderId, " +
                "locale=$locale, " +
                "metadata=$metadata" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        merchantData.writeToParcel(dest, flags)
        // Stored as its name string and restored with valueOf on read, so the name must still
        // resolve when the parcel is read.
        dest.writeString(currencyCode.name)
        cart.writeToParcel(dest, flags)
        // Presence flag: writes 1 followed by the order id's own data, or only 0 when it is null.
        // For example, a null orderId with a non-null locale writes 0, then 1, then the locale
        // name.
        if (orderId != null) {
            dest.writeInt(1)
            orderId.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (locale != null) {
            dest.writeInt(1)
            dest.writeString(locale.name)
        } else {
            dest.writeInt(0)
        }

        if (metadata != null) {
            dest.writeInt(1)
            metadata.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentSheet> = ParcelCreator()
    }


    public class ParcelCreator : Parcelable.Creator<PaymentSheet> {

        /**
         * Reads the fields in the order writeToParcel wrote them, and a nonzero flag means the
         * value follows. A missing name string for currency or locale fails at the !! assertion.
         */
        override fun createFromParcel(source: Parcel): PaymentSheet {
            return PaymentSheet(
                merchantData = MerchantData.CREATOR.createFromParcel(source),
                currencyCode = CurrencyCode.valueOf(source.readString()!!),
                cart = PaymentCart.CREATOR.createFromParcel(source),
                orderId = if (source.readInt() != 0) OrderId.CREATOR.createFromParcel(source) else null,
                locale = if (source.readInt() != 0) PaymentLocale.valueOf(source.readString()!!) else null,
                metadata = if (source.readInt() != 0) Metadata.CREATOR.createFromParcel(source) else null,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<PaymentSheet?> = arrayOfNulls(size)
    }
}
