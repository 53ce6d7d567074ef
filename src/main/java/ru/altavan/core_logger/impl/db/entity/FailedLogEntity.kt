/*
 * One failed_logs row: string key, payload text, creation time defaulting to now in milliseconds.
 */
package ru.altavan.core_logger.impl.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "failed_logs")
internal data class FailedLogEntity(
    @PrimaryKey
    val id: String,
    val payload: String,
    val createdAt: Long = System.currentTimeMillis(),
)
