/*
 * Holds payment summary values as an immutable snapshot that can be both parcelled for Android and
 * serialized with kotlinx.serialization.
 */
package com.yandex.pay.base.presentation.features.payment

import android.os.Parcelable
import com.yandex.pay.base.api.CurrencyCode
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
internal data class SummaryState(
    val merchantName: String?,
    val orderSum: String,
    val currencyCode: CurrencyCode,
    val isEnabled: Boolean,
    val countItems: Int,
) : Parcelable
