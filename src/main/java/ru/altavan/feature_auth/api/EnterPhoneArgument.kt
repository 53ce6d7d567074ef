/*
 * Parcelable argument carrying an optional AuthChannel, which is null when omitted.
 */
package ru.altavan.feature_auth.api

import android.os.Parcelable
import auth.navigation.AuthChannel
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnterPhoneArgument(
    val authProvider: AuthChannel? = null
) : Parcelable
