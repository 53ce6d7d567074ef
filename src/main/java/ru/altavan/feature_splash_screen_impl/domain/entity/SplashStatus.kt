/*
 * Each splash state fixes which error text to show and whether its button appears.
 */
package ru.altavan.feature_splash_screen_impl.domain.entity

import resources.ErrorStrings
import resources.NetworkStrings

/**
 * An errorTextId of zero marks the states with no error text; those hide the button, while the
 * three error states show it.
 */
sealed class SplashStatus(
    val errorTextId: Int,
    val isButtonVisible: Boolean,
) {
    object Progress : SplashStatus(errorTextId = 0, isButtonVisible = false)
    object Empty : SplashStatus(errorTextId = 0, isButtonVisible = false)
    object NetworkError : SplashStatus(errorTextId = NetworkStrings.networkError, isButtonVisible = true)
    object ServerError : SplashStatus(errorTextId = ErrorStrings.serverError, isButtonVisible = true)
    object GoogleServicesError : SplashStatus(errorTextId = ErrorStrings.googleServicesError, isButtonVisible = true)
}
