/*
 * Wraps the cards array of the cards_texts config JSON, which is null when absent.
 */
package ru.altavan.app.ui.main.activation.domain

import com.google.gson.annotations.SerializedName

data class CardEntityData(
    @SerializedName("cards")
    val cards: List<CardEntity>? = null,
)
