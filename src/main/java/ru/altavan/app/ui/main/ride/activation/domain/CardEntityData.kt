/*
 * Wraps the top-level "cards" array. It stays null when that key is absent.
 */
package ru.altavan.app.ui.main.ride.activation.domain

import com.google.gson.annotations.SerializedName

data class CardEntityData(

    @SerializedName("cards")
    val cards: List<CardEntity>? = null

)
