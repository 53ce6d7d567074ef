/*
 * Groups client credentials, version data, application id, debug flag and a Brand, whose two
 * objects each carry a fixed string.
 */
package ru.altavan.core_network.api.entity

data class BuildConfig(
    val clientId: String,
    val clientSecret: String,
    val versionName: String,
    val versionCode: Int,
    val applicationId: String,
    val brand: Brand,
    val debug: Boolean
) {

    sealed class Brand(val urBrand: String) {

        data object Urent : Brand("URENT")
        data object Jet : Brand("JET")
    }
}
