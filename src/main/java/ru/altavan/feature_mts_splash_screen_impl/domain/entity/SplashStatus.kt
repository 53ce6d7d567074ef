package ru.altavan.feature_mts_splash_screen_impl.domain.entity

import pp0.b_2
import pp0.d_2

/**
 * Zero errorTextId marks the non-error states; only the error states show the button.
 */
sealed class SplashStatus(val errorTextId: Int, val isButtonVisible: Boolean) {
    object Progress : SplashStatus(0, isButtonVisible = false)
    object Empty : SplashStatus(0, isButtonVisible = false)
    object NetworkError : SplashStatus(b_2.a, isButtonVisible = true)
    object ServerError : SplashStatus(d_2.f, isButtonVisible = true)
    object GoogleServicesError : SplashStatus(d_2.e, isButtonVisible = true)
}
