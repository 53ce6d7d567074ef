/*
 * Holds the merchant data, allowed auth methods, allowed card networks and environment for a token
 * flow, and exposes them through the BaseConfig properties. writeToParcel writes the merchant
 * data, then each list as a size followed by enum names, then the environment name.
 * createFromParcel reads them back in exactly that order. Enum values travel by name, so renaming
 * a constant breaks reading parcels written earlier.
 */
package com.yandex.pay.token.data.config

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.AuthMethod
import com.yandex.pay.base.api.CardNetwork
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.core.models.config.BaseConfig
import environment.Environment

internal data class TokenConfig(
    override val merchantData: MerchantData,
    private val allowedAuthMethods: List<AuthMethod>,
    private val allowedCardNetworks: List<CardNetwork>,
    private val environment: Environment,
) : BaseConfig {

    override val uiConfig: Environment
        get() = environment

    override val paymentMethods: List<CardNetwork>
        get() = allowedCardNetworks

    override val cardNetworks: List<AuthMethod>
        get() = allowedAuthMethods

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(merchantData, flags)
        // The count goes first so that List(size) on the reading side knows how many names to
        // consume; for example, two auth methods are written as 2, name, name.
        dest.writeInt(allowedAuthMethods.size)
        allowedAuthMethods.forEach { dest.writeString(it.name) }
        dest.writeInt(allowedCardNetworks.size)
        allowedCardNetworks.forEach { dest.writeString(it.name) }
        dest.writeString(environment.name)
    }

    companion object CREATOR : Parcelable.Creator<TokenConfig> {
        override fun createFromParcel(parcel: Parcel): TokenConfig {
            // The TokenConfig class loader is passed so that the MerchantData implementation class
            // can be resolved; the !! fails if the parcel holds null.
            val merchantData = parcel.readParcelable<MerchantData>(TokenConfig::class.java.classLoader)!!
            val authMethods =
                List(parcel.readInt()) { AuthMethod.valueOf(parcel.readString()!!) }
            val cardNetworks =
                List(parcel.readInt()) { CardNetwork.valueOf(parcel.readString()!!) }
            // Read last because it was written last; reading it earlier would consume a list entry
            // instead.
            val environment = Environment.valueOf(parcel.readString()!!)
            return TokenConfig(merchantData, authMethods, cardNetworks, environment)
        }

        override fun newArray(size: Int): Array<TokenConfig?> = arrayOfNulls(size)
    }
}
