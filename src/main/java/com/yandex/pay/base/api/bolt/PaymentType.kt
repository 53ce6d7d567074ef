/*
 * Models three payment flow types as Parcelables: Classic carries an order id, while Checkout and
 * InApp are singleton objects with no data. Each singleton writes one placeholder int, and its
 * creator reads and discards that int and returns the same object. As a result, identity
 * comparison still holds after a parcel round trip.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.OrderId

/**
 * Defines flow type.
 */
sealed interface PaymentType : Parcelable {
    class Classic(
        private val orderId: OrderId
    ) : PaymentType {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            orderId.writeToParcel(dest, flags)
        }

        /**
         * Two Classic instances are equal exactly when their order ids are equal, and hashCode
         * uses the same id so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Classic) return false

            if (orderId != other.orderId) return false

            return true
        }

        override fun hashCode(): Int {
            return orderId.hashCode()
        }

        override fun toString(): String {
            return "Classic(orderId=$orderId)"
        }

        companion object CREATOR : Parcelable.Creator<Classic> {
            override fun newArray(size: Int): Array<Classic?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Classic {
                return Classic(OrderId.CREATOR.createFromParcel(source))
            }
        }
    }

    object Checkout : PaymentType {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a single int that CheckoutCreator reads and discards, which keeps reader and
            // writer in step.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Checkout> = CheckoutCreator()

        class CheckoutCreator : Parcelable.Creator<Checkout> {
            override fun newArray(size: Int): Array<Checkout?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Checkout {
                // The value read is ignored; returning the singleton keeps Checkout a single
                // instance after unparceling.
                source.readInt()
                return Checkout
            }
        }
    }

    object InApp : PaymentType {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<InApp> = InAppCreator()

        class InAppCreator : Parcelable.Creator<InApp> {
            override fun newArray(size: Int): Array<InApp?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): InApp {
                // As with Checkout, this discards the placeholder int and returns the InApp
                // singleton.
                source.readInt()
                return InApp
            }
        }
    }
}
