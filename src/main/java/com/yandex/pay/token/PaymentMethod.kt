/*
 * Parcelable description of a payment method: allowed auth methods, method type, gateway, allowed
 * card networks and gateway merchant ID. Each list is flattened as a size followed by that many
 * enum names. The two wrapper values delegate to their own parcel code, so writeToParcel and
 * createFromParcel must walk the fields in the same order.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.AuthMethod
import com.yandex.pay.base.api.CardNetwork
import com.yandex.pay.base.api.PaymentMethodType

internal class PaymentMethod constructor(
    val allowedAuthMethods: List<AuthMethod>,
    val type: PaymentMethodType,
    val gateway: Gateway,
    val allowedCardNetworks: List<CardNetwork>,
    val gatewayMerchantId: GatewayMerchantId,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Example: two auth methods write 2 and then two names, while an empty list writes only 0
        // and the reader adds nothing.
        writeInt(allowedAuthMethods.size)
        allowedAuthMethods.forEach { value: AuthMethod ->
            writeString(value.name)
        }
        writeString(type.name)
        gateway.writeToParcel(out, flags)
        writeInt(allowedCardNetworks.size)
        allowedCardNetworks.forEach { value: CardNetwork ->
            writeString(value.name)
        }
        gatewayMerchantId.writeToParcel(out, flags)
    }

    internal companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(parcel: Parcel) = PaymentMethod(
            allowedAuthMethods = parcel.readInt().let { size ->
                ArrayList<AuthMethod>(size).apply {
                    repeat(size) {
                        // valueOf throws on a name that the enum lacks, and !! throws on a null
                        // string; the same holds for card networks below.
                        add(AuthMethod.valueOf(parcel.readString()!!))
                    }
                }
            },
            type = PaymentMethodType.valueOf(parcel.readString()!!),
            gateway = Gateway.CREATOR.createFromParcel(parcel),
            allowedCardNetworks = parcel.readInt().let { size ->
                ArrayList<CardNetwork>(size).apply {
                    repeat(size) {
                        add(CardNetwork.valueOf(parcel.readString()!!))
                    }
                }
            },
            gatewayMerchantId = GatewayMerchantId.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<PaymentMethod?>(size)
    }
}
