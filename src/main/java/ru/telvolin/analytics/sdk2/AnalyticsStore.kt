/*
 * Builds the storage layer for one flow: it opens a Room database named after the flow id when
 * storage space and the init policy allow it, and otherwise serves every store from an in-memory
 * class. Each store is created lazily on first access. It takes the matching DAO when the database
 * is open and an in-memory replacement when it is null. It is then exposed through a
 * ServiceLocator property. runInTransaction wraps a block in a Room transaction only when a
 * database exists.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.persistence.AnalyticsDatabase

internal class AnalyticsStore(
    contextProvider: ContextProvider,
    flowId: String,
    isDatabaseStorageSpaceAvailable: Boolean,
    sdkInitPolicy: SdkInitPolicy,
    allowInMemoryFallback: Boolean
) : ServiceLocator {

    /**
     * Opened once at construction; null here means every lazy field below uses its in-memory
     * replacement.
     */
    override val database: AnalyticsDatabase? = openDatabase(
        contextProvider.context,
        flowId,
        isDatabaseStorageSpaceAvailable,
        sdkInitPolicy,
        allowInMemoryFallback,
    )

    /**
     * Each lazy field makes its choice on first access and keeps that instance for the life of
     * this store.
     */
    private val configDao by lazy { database?.getConfigDao() ?: FlowStoreImpl() }
    private val eventRepository by lazy { database?.getSessionDao() ?: InMemoryKeyedStorage() }
    private val batchSender by lazy { database?.getEventDao() ?: InMemoryCache() }
    private val sessionSource by lazy { database?.getQueueDao() ?: DataStoreImpl() }
    private val eventStorage by lazy { database?.getPolicyDao() ?: EventStoreImpl() }
    private val eventBatchDao by lazy { database?.getDeviceDao() ?: EventBuffer() }
    private val eventDao by lazy { database?.getRequestDao() ?: InMemoryEventStore() }
    private val chunkStore by lazy { database?.getMetaDao() ?: MetricsStorage() }
    private val activeVariantsDao by lazy { database?.getLogDao() ?: InMemoryCounterRepository() }

    override val config: ChunkStore get() = chunkStore
    override val network: EventDao get() = eventDao
    override val storage: ConfigDao get() = configDao
    override val scheduler: ActiveVariantsDao get() = activeVariantsDao
    override val logger: BatchSender get() = batchSender
    override val preferences: EventRepository get() = eventRepository
    override val session: EventBatchDao get() = eventBatchDao
    override val identity: SessionSource get() = sessionSource
    override val repository: EventStorage2 get() = eventStorage

    /**
     * With database null the block runs bare, so if a second write inside it throws, the first
     * write is not rolled back.
     */
    override suspend fun <T> runInTransaction(block: suspend () -> T): T {
        val db = database
        return if (db != null) db.withTransaction(block) else block()
    }

    companion object {
        /**
         * The log line masks the flow id through UuidHelper.maskUserId, while the returned name
         * keeps it as is; flow id "abc" gives "abc.analytics.db".
         */
        fun databaseName(flowId: String): String {
            Log.v("MA_ANALYTICS", "DB name:${UuidHelper.maskUserId(flowId)}.analytics.db")
            return "$flowId.analytics.db"
        }

        /**
         * Builds the same named database as the DEFAULT branch but with TRUNCATE journal mode;
         * LIMITED_MEMORY and LOW_MEMORY without fallback use it.
         */
        private fun truncateDatabase(
            context: Context,
            flowId: String
        ): AnalyticsDatabase = Room.databaseBuilder(
            context, AnalyticsDatabase::class.java, databaseName(flowId)
        ).e().setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build()

        // Returns null when storage is unavailable, when the in-memory fallback is used or when opening fails
        private fun openDatabase(
            context: Context,
            flowId: String,
            isDatabaseStorageSpaceAvailable: Boolean,
            sdkInitPolicy: SdkInitPolicy,
            allowInMemoryFallback: Boolean
        ): AnalyticsDatabase? {
            // Checked before the policy, so with no storage space the result is null in every
            // mode.
            if (!isDatabaseStorageSpaceAvailable) return null
            // Any exception thrown while building is turned into null by getOrNull, so a failed
            // open falls back to in-memory stores without surfacing an error.
            return runCatching {
                when (sdkInitPolicy) {
                    SdkInitPolicy.DEFAULT -> {
                        // No journal mode is set here, so Room's default applies.
                        Room.databaseBuilder(
                            context, AnalyticsDatabase::class.java, databaseName(flowId)
                        ).e().build().also {
                            Logger.d(
                                "MA_DATA_STORE",
                                "SDK initialized in DEFAULT mode, creating WAL mode database"
                            )
                        }
                    }

                    SdkInitPolicy.LIMITED_MEMORY -> {
                        truncateDatabase(context, flowId).also {
                            Logger.d(
                                "MA_DATA_STORE",
                                "SDK initialized in LIMITED_MEMORY mode, creating TRUNCATE mode database"
                            )
                        }
                    }

                    SdkInitPolicy.LOW_MEMORY -> {
                        if (!allowInMemoryFallback) {
                            truncateDatabase(context, flowId).also {
                                Logger.d(
                                    "MA_DATA_STORE",
                                    "SDK initialized in LOW_MEMORY mode, but fallback is disabled, creating TRUNCATE mode database"
                                )
                            }
                        } else {
                            // return@runCatching ends the lambda with null as a normal result, so
                            // no database is built for this case.
                            return@runCatching null.also {
                                Logger.d(
                                    "MA_DATA_STORE",
                                    "SDK initialized in LOW_MEMORY mode fallback is enabled, database will not be created"
                                )
                            }
                        }
                    }
                }
            }.getOrNull()
        }
    }
}
