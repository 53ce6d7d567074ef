/*
 * Converts Acquiring values to their ordinal and back; for example, 2 becomes YOOKASSA, and an int
 * outside 0 to 3 throws.
 */
package ru.altavan.core_database.api.entity

object AcquiringConverter {

    fun fromAcquiring(value: Int): AcquiringDatabaseEntity.Acquiring {
        return enumValues<AcquiringDatabaseEntity.Acquiring>()[value]
    }

    fun toAcquiring(value: AcquiringDatabaseEntity.Acquiring): Int {
        return value.ordinal
    }
}
