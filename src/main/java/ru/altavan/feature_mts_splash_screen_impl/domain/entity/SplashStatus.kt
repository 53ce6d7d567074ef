/*
 * Closed set of splash states, each a singleton pairing an error text resource id with a button
 * visibility flag.
 */
package ru.altavan.feature_mts_splash_screen_impl.domain.entity

import app.resources2.ResourceIds

/**
 * Progress and Empty pass 0 and hide the button, while the three error states carry a real text id
 * and show it.
 */
sealed class SplashStatus(val errorTextId: Int, val isButtonVisible: Boolean) {
    object Progress : SplashStatus(0, isButtonVisible = false)
    object Empty : SplashStatus(0, isButtonVisible = false)
    object NetworkError : SplashStatus(ResourceIds.networkErrorText, isButtonVisible = true)
    object ServerError : SplashStatus(ResourceIds.serverErrorText, isButtonVisible = true)
    object GoogleServicesError : SplashStatus(ResourceIds.googleServicesErrorText, isButtonVisible = true)
}
