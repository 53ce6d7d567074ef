package ru.telvolin.analytics.sdk2;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Upserts one FlowEntry inside a transaction. If the upsert throws, setTransactionSuccessful is
 * skipped and endTransaction rolls the change back.
 */
public final class SingleDeleteTask implements Callable {
    public final ConfigDaoImpl database;
    public final FlowEntry item;

    public SingleDeleteTask(ConfigDaoImpl configDaoImpl, FlowEntry flowEntry) {
        this.database = configDaoImpl;
        this.item = flowEntry;
    }

    @Override
    public final Object call() {
        ConfigDaoImpl configDaoImpl = this.database;
        configDaoImpl.database.beginTransaction();
        try {
            configDaoImpl.internalMetaDataUpsertAdapter.upsert(this.item);
            configDaoImpl.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            configDaoImpl.database.endTransaction();
        }
    }
}
