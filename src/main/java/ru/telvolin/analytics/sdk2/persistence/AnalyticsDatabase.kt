/*
 * Declares the Room database for the analytics SDK as an abstract class whose getters give access
 * to its data access objects. Room's generated subclass supplies each getter's body. Getter names
 * and return types do not match, so callers should pick a getter by the type it returns.
 */
package ru.telvolin.analytics.sdk2.persistence

import androidx.room.RoomDatabase
import ru.telvolin.analytics.sdk2.ActiveVariantsDao
import ru.telvolin.analytics.sdk2.BatchSender
import ru.telvolin.analytics.sdk2.ChunkStore
import ru.telvolin.analytics.sdk2.ConfigDao
import ru.telvolin.analytics.sdk2.EventBatchDao
import ru.telvolin.analytics.sdk2.EventDao
import ru.telvolin.analytics.sdk2.EventRepository
import ru.telvolin.analytics.sdk2.EventStorage2
import ru.telvolin.analytics.sdk2.SessionSource

internal abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun getEventDao(): BatchSender
    abstract fun getSessionDao(): EventRepository
    abstract fun getPolicyDao(): EventStorage2
    abstract fun getRequestDao(): EventDao
    abstract fun getDeviceDao(): EventBatchDao
    abstract fun getConfigDao(): ConfigDao
    abstract fun getQueueDao(): SessionSource
    abstract fun getLogDao(): ActiveVariantsDao
    abstract fun getMetaDao(): ChunkStore

}
