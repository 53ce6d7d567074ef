/*
 * Flattens a payment method into a parcel and rebuilds it. Each enum list is written as a size
 * followed by each constant's name, and the gateway and merchant id write their own sections in
 * between. createFromParcel must read the fields in exactly the order writeToParcel writes them,
 * because the parcel carries no field tags.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

import com.yandex.pay.base.api.AuthMethod
import com.yandex.pay.base.api.CardNetwork

import com.yandex.pay.base.api.PaymentMethodType

public class PaymentMethod(
  public val allowedAuthMethods: List<AuthMethod>,
  public val type: PaymentMethodType,
  public val gateway: Gateway,
  public val allowedCardNetworks: List<CardNetwork>,
  public val gatewayMerchantId: GatewayMerchantId,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The leading count tells the reader how many names follow, so an empty list writes only 0.
    dest.writeInt(allowedAuthMethods.size)
    for (authMethod in allowedAuthMethods) {
      dest.writeString(authMethod.name)
    }
    dest.writeString(type.name)
    gateway.writeToParcel(dest, flags)
    dest.writeInt(allowedCardNetworks.size)
    for (cardNetwork in allowedCardNetworks) {
      dest.writeString(cardNetwork.name)
    }
    gatewayMerchantId.writeToParcel(dest, flags)
  }

  public class Creator : Parcelable.Creator<PaymentMethod> {
    override fun createFromParcel(source: Parcel): PaymentMethod {
      val allowedAuthMethods: MutableList<AuthMethod> = ArrayList()
      // valueOf throws IllegalArgumentException for a name with no matching constant, so the
      // writer and the reader need the same AuthMethod constants.
      repeat(source.readInt()) { allowedAuthMethods.add(AuthMethod.valueOf(source.readString()!!)) }
      val type = PaymentMethodType.valueOf(source.readString()!!)
      // Gateway's own creator consumes the section that Gateway.writeToParcel wrote.
      val gateway = Gateway.CREATOR.createFromParcel(source)
      val allowedCardNetworks: MutableList<CardNetwork> = ArrayList()
      repeat(source.readInt()) {
        allowedCardNetworks.add(CardNetwork.valueOf(source.readString()!!))
      }
      val gatewayMerchantId = GatewayMerchantId.CREATOR.createFromParcel(source)
      return PaymentMethod(allowedAuthMethods, type, gateway, allowedCardNetworks, gatewayMerchantId)
    }

    override fun newArray(size: Int): Array<PaymentMethod?> = kotlin.arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<PaymentMethod> = Creator()
  }
}
