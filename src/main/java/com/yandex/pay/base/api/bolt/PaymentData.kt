/*
 * Defines two payment-flow payloads: one holds only a payment URL, and the other holds a cart with
 * its payment type, currency and optional metadata. Each class writes its fields to a Parcel in a
 * fixed order, and its CREATOR reads them back in exactly that order. Adding or reordering a field
 * means changing both writeToParcel and createFromParcel together, or the reader will fall out of
 * step with the bytes.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.Metadata
import com.yandex.pay.base.api.CurrencyCode

/**
 * This object defines data for the different payment flows.
 */
sealed interface PaymentData : Parcelable {
    class PaymentUrlFlowData(
        private val paymentUrl: String
    ) : PaymentData {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(paymentUrl)
        }

        companion object CREATOR : Parcelable.Creator<PaymentUrlFlowData> {
            override fun newArray(size: Int): Array<PaymentUrlFlowData?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): PaymentUrlFlowData {
                // The non-null assertion makes a null string throw here rather than produce a flow
                // object without a URL.
                val paymentUrl = source.readString()!!
                return PaymentUrlFlowData(paymentUrl)
            }
        }
    }

    class CartFlowData(
        private val cart: PaymentCart,
        private val paymentType: PaymentType,
        private val currencyCode: CurrencyCode,
        private val metadata: Metadata?
    ) : PaymentData {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            cart.writeToParcel(dest, flags)
            dest.writeParcelable(paymentType, flags)
            // Currency is stored by enum constant name, so writer and reader must agree on
            // constant names; an unknown name makes valueOf throw when reading.
            dest.writeString(currencyCode.name)
            // An int flag of 0 or 1 comes before the optional metadata so the reader knows whether
            // metadata fields follow.
            if (metadata == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                metadata.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<CartFlowData> {
            override fun newArray(size: Int): Array<CartFlowData?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): CartFlowData {
                val cart = PaymentCart.createFromParcel(source)
                // readParcelable needs a class loader to resolve the concrete PaymentType subclass
                // whose name writeParcelable stored.
                val paymentType = source.readParcelable<PaymentType>(CartFlowData::class.java.classLoader)!!
                val currencyCode = CurrencyCode.valueOf(source.readString()!!)
                // Any nonzero flag counts as present, which matches the 1 written for non-null
                // metadata.
                val metadata = when (source.readInt()) {
                    0 -> {
                        null
                    }
                    else -> {
                        Metadata.CREATOR.createFromParcel(source)
                    }
                }

                return CartFlowData(
                    cart = cart,
                    paymentType = paymentType,
                    currencyCode = currencyCode,
                    metadata = metadata
                )
            }
        }
    }
}
