/*
 * Lists the insurance providers exchanged with the API, each constant tied by Gson to its JSON
 * name.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

enum class InsuranceProvider {
    @SerializedName(value = "Renaissance")
    Renaissance,

    @SerializedName(value = "Zetta")
    Zetta,

    @SerializedName(value = "Alpha")
    Alpha,

    @SerializedName(value = "Amanat")
    Amanat,

    @SerializedName(value = "Uniqa")
    Uniqa,

    @SerializedName(value = "Imkliva")
    Imkliva,

    /**
     * Gson matches these names exactly, so a JSON value spelled or cased differently deserializes
     * to null instead of a constant.
     */
    @SerializedName(value = "TIT")
    TIT,

    @SerializedName(value = "Pasha")
    Pasha,

    @SerializedName(value = "Ingosstrah")
    Ingosstrah,

    @SerializedName(value = "PromTransInvest")
    PromTransInvest,

    @SerializedName(value = "ARDI")
    ARDI
}
