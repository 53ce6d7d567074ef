package ru.telvolin.analytics.sdk2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts all entities through the active config adapter in one transaction, so the batch is
 * stored whole or not at all.
 */
public final class BatchInsertTask2 implements Callable {
    public final ConfigDaoImpl database;
    public final ArrayList entities;

    public BatchInsertTask2(ConfigDaoImpl configDaoImpl, ArrayList arrayList) {
        this.database = configDaoImpl;
        this.entities = arrayList;
    }

    @Override
    public final Object call() {
        ConfigDaoImpl configDaoImpl = this.database;
        configDaoImpl.database.beginTransaction();
        try {
            ActiveConfigInsertAdapter activeConfigInsertAdapter = configDaoImpl.activeConfigInsertAdapter;
            ArrayList arrayList = this.entities;
            activeConfigInsertAdapter.insert(arrayList);
            // Marked successful only after the insert returns. If the insert throws,
            // endTransaction in finally rolls the batch back.
            configDaoImpl.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            configDaoImpl.database.endTransaction();
        }
    }
}
