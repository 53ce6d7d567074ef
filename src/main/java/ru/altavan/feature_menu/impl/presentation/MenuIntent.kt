/*
 * Nine requests, one for each MenuSideEffect. Every one is a singleton except OpenPromoCode, which
 * carries the activity result launcher that the promo code screen has to be started with.
 */
package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Requests MenuViewModel.sendIntent turns into the matching MenuSideEffect.
 */
sealed interface MenuIntent {
    data object NavigateBack : MenuIntent
    data object Profile : MenuIntent
    data object History : MenuIntent
    data object OpenBikeDetails : MenuIntent
    data object OpenTermsOfUse : MenuIntent
    data class OpenPromoCode(val launcher: ActivityResultLauncher<Intent>) : MenuIntent
    data object OpenSubscriptions : MenuIntent
    data object OpenPaymentMethods : MenuIntent
    data object ConnectService : MenuIntent
}
