/*
 * Holds one stored bank card record; id is required, and every other field may be null.
 */
package ru.altavan.core_database.api.entity

import java.util.Date

data class BankCardDatabaseEntity(
    val id: String,//card id
    val cardType: String?,
    val cardHolder: String?,
    val cardNumber: String?,
    val status: String?,
    val isDefault: Boolean?,
    val expDate: Date?,
    val registerDateTimeUtc: Date?,
    val isNeedToRelinkCard: Boolean?,
)
