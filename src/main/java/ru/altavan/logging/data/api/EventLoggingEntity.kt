package ru.altavan.logging.data.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import ru.altavan.logging.data.core.LoggingConst

/**
 * An event log kept in the logging database until it is sent. The columns are those of the
 * EventLoggingEntity table that LoggingMigration creates, in the same order.
 */
@Entity
data class EventLoggingEntity(
    @PrimaryKey val id: String,
    val date: String,
    val level: String,
    val phoneNumber: String,
    val facility: String = LoggingConst.FACILITY,
    val osVersion: String,
    val appVersion: String,
    val modelName: String,
    val uuid: String,
    val message: String = "",
    val location: String,
    @SerializedName("log_type") val logType: String,
    val action: String,
    val value: String,
)
