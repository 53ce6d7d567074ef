/*
 * Groups seven host name strings into one immutable value with data class equality and copy.
 */
package ru.altavan.app.deeplink.domain.entity

data class DeeplinkHosts(
    val appHost1: String,
    val appHost2: String,
    val doubleGisHost: String,
    val apsDeepLinkHost: String,
    val cyviRioLinkHostOld: String,
    val cyviRioLinkHost: String,
    val emongoliaLinkHost: String,
)
