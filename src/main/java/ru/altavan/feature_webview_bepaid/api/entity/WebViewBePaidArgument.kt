/*
 * Holds the parcelable arguments for WebViewBePaidFragment: Acquiring carries one flag that
 * defaults to false, and Aps carries three required URLs.
 */
package ru.altavan.feature_webview_bepaid.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class WebViewBePaidArgument : Parcelable {

    @Parcelize
    data class Acquiring(
        val isFromAuthMelvoTor: Boolean = false
    ) : WebViewBePaidArgument()

    @Parcelize
    data class Aps(
        val successUrl: String,
        val redirectUrl: String,
        val failUrl: String
    ) : WebViewBePaidArgument()
}
