package ru.altavan.data_orders.api.entity.response

/**
 * The cultures of the gateway's money values (MoneyResponse.culture) that screens tell apart: an
 * Uzbek amount is shown without the kopeck part.
 */
enum class CultureType(val culture: String) {
    UZ("uz-UZ"),
}
