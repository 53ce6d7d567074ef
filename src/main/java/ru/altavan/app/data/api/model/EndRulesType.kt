package ru.altavan.app.data.api.model

/**
 * How an end-of-ride rule settles with the rider: no settlement (EMPTY), a charge (DEBIT) or a
 * bonus credited (CREDIT).
 */
enum class EndRulesType {
    EMPTY,
    DEBIT,
    CREDIT,
}
