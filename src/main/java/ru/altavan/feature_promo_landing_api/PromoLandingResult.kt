/*
 * Parcelable result holding one flag for whether a success toast should show.
 */
package ru.altavan.feature_promo_landing_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromoLandingResult(
    val isShowSuccessToast: Boolean
) : Parcelable
