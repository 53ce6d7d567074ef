/*
 * Carries an id, name, free minutes and end time, all nullable.
 */
package ru.altavan.app.data.api.model

data class SolteTiaInfo(
    val solteTiaId: String?,
    val name: String?,
    val freeMinutes: Long?,
    val endFreeTime: String?,
)
