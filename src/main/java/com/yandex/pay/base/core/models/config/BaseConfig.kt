/*
 * Declares a parcelable contract that exposes an Environment, a list of CardNetwork values, a list
 * of AuthMethod values and MerchantData.
 */
package com.yandex.pay.base.core.models.config

import android.os.Parcelable
import com.yandex.pay.base.api.AuthMethod
import com.yandex.pay.base.api.CardNetwork
import com.yandex.pay.base.api.MerchantData
import environment.Environment

public interface BaseConfig : Parcelable {

    public val uiConfig: Environment

    public val paymentMethods: List<CardNetwork>

    public val cardNetworks: List<AuthMethod>

    public val merchantData: MerchantData
}
