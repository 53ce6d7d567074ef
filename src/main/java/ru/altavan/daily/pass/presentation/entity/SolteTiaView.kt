/*
 * Pass model shared by the available passes and the user's own passes.
 */
package ru.altavan.daily.pass.presentation.entity

import java.util.Date

data class SolteTiaView(
    val id: String?,
    val cost: String,
    val costDescription: String,
    val endPeriodUtc: Date?,
    val descriptionItems: List<OfertDescriptionModel>,
    val daysPeriod: Long?,
)
