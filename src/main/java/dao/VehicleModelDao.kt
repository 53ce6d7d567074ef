package dao

import androidx.room.Dao

/**
 * Room DAO of ru.altavan.core_database.internal.AppDatabase (appDatabase.vehicleModelDao()); the tree calls none of its queries.
 */
@Dao
interface VehicleModelDao
