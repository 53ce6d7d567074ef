package com.yandex.pay.base.core.models.config

import android.os.Parcelable
import bq.AuthMethod
import bq.CardNetwork
import com.yandex.pay.base.api.MerchantData
import px.UiConfig

/**
 * Parcelable so a config can travel inside an Intent or Bundle.
 */
public interface BaseConfig : Parcelable {

    public fun getUiConfig(): UiConfig

    public fun getPaymentMethods(): List<CardNetwork>

    public fun getCardNetworks(): List<AuthMethod>

    public fun getMerchantData(): MerchantData
}
