/*
 * Holds three nullable insurance-offer flags that Gson maps from JSON.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

/**
 * The third property's Kotlin name differs from its key; Gson uses the annotated key.
 */
data class InsuranceOffer(
    @SerializedName("default_state")
    val defaultState: Boolean?,
    @SerializedName("use_user_choice")
    val useUserChoice: Boolean?,
    @SerializedName("use_subscriber_choice")
    val userSubscriberChoice: Boolean?
) : FlagrConfigValue
