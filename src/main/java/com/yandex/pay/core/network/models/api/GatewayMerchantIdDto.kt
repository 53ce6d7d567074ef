/*
 * Typed wrapper around a gateway merchant id string, usable with kotlinx serialization and
 * parcels.
 */
package com.yandex.pay.core.network.models.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
@JvmInline
value class GatewayMerchantIdDto(val value: String) : Parcelable
