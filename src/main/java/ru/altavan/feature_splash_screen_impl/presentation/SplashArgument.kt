package ru.altavan.feature_splash_screen_impl.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable argument carrying push payload key-value strings; the map may be null.
 */
@Parcelize
data class SplashArgument(
    val pushPayload: Map<String, String>?
) : Parcelable
