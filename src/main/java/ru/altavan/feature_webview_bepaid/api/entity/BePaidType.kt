/*
 * Lists the two type values that travel with each WebViewBePaidFragment to its view model.
 */
package ru.altavan.feature_webview_bepaid.api.entity

enum class BePaidType {

    BePaidCielo,

    BePaidStripe
}
