/*
 * The effects match MenuIntent member for member. MenuSheet switches over this sealed type
 * exhaustively, so a new member will not compile there until it gets a branch. OpenPromoCode
 * carries the launcher.
 */
package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * One-shot effects of MenuViewModel.sideEffectFlow, one for each MenuIntent.
 */
sealed interface MenuSideEffect {
    data object NavigateBack : MenuSideEffect
    data object OpenProfile : MenuSideEffect
    data object OpenHistory : MenuSideEffect
    data object OpenBikeDetails : MenuSideEffect
    data object OpenTermsOfUse : MenuSideEffect
    data class OpenPromoCode(val launcher: ActivityResultLauncher<Intent>) : MenuSideEffect
    data object OpenSubscriptions : MenuSideEffect
    data object OpenPaymentMethods : MenuSideEffect
    data object ConnectService : MenuSideEffect
}
