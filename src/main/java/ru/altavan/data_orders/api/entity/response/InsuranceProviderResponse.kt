/*
 * Gson-mapped result that says whether the lookup succeeded and which insurance provider code came
 * back. Every parameter has a default, so Kotlin gives Gson a no-argument constructor, and a
 * missing field keeps false or null.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class InsuranceProviderResponse(
    @SerializedName("succeeded")
    val succeeded: Boolean? = false,
    @SerializedName("insuranceProviderCode")
    val insuranceProvider: InsuranceProvider? = null
) {
    /**
     * Gson maps the JSON string to the constant with the matching SerializedName, and a code that
     * is not listed here becomes null.
     */
    enum class InsuranceProvider {
        @SerializedName("Renaissance") Renaissance,
        @SerializedName("Zetta") Zetta,
        @SerializedName("Alpha") Alpha,
        @SerializedName("Amanat") Amanat,
        @SerializedName("Uniqa") Uniqa,
        @SerializedName("Imkliva") Imkliva,
        @SerializedName("TIT") TIT,
        @SerializedName("Pasha") Pasha,
        @SerializedName("Ingosstrah") Ingosstrah,
        @SerializedName("PromTransInvest") PromTransInvest,
        @SerializedName("ARDI") ARDI
    }
}
