/*
 * Lists insurance providers. Each constant's SerializedName equals its own name, so Gson maps
 * exactly that string in both directions, and a JSON string matching no constant reads as null.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

enum class InsuranceProvider {
    @SerializedName("Renaissance")
    Renaissance,
    @SerializedName("Zetta")
    Zetta,
    @SerializedName("Alpha")
    Alpha,
    @SerializedName("Amanat")
    Amanat,
    @SerializedName("Uniqa")
    Uniqa,
    @SerializedName("Imkliva")
    Imkliva,
    @SerializedName("TIT")
    TIT,
    @SerializedName("Pasha")
    Pasha,
    @SerializedName("Ingosstrah")
    Ingosstrah,
    @SerializedName("PromTransInvest")
    PromTransInvest,
    @SerializedName("ARDI")
    ARDI
}
