/*
 * Upserts one FlowEntry through the config DAO's internal-metadata upsert adapter inside a single
 * database transaction, as a Callable returning Unit.
 */
package ru.telvolin.analytics.sdk2;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SingleDeleteTask implements Callable<Unit> {
    public final ConfigDaoImpl database;
    public final FlowEntry item;

    public SingleDeleteTask(ConfigDaoImpl configDaoImpl, FlowEntry flowEntry) {
        this.database = configDaoImpl;
        this.item = flowEntry;
    }

    @Override
    public final Unit call() {
        ConfigDaoImpl configDaoImpl = this.database;
        configDaoImpl.getDatabase().beginTransaction();
        try {
            configDaoImpl.getInternalMetaDataUpsertAdapter().upsert(this.item);
            // Reached only if upsert did not throw; otherwise endTransaction in the finally block
            // rolls the write back.
            configDaoImpl.getDatabase().setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            configDaoImpl.getDatabase().endTransaction();
        }
    }
}
