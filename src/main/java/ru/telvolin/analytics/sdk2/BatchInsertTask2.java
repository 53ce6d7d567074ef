/*
 * Writes a list of entities through the config DAO's active-config insert adapter inside one
 * database transaction, as a Callable returning Unit.
 */
package ru.telvolin.analytics.sdk2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchInsertTask2 implements Callable<Unit> {
    public final ConfigDaoImpl database;
    public final ArrayList entities;

    public BatchInsertTask2(ConfigDaoImpl configDaoImpl, ArrayList arrayList) {
        this.database = configDaoImpl;
        this.entities = arrayList;
    }

    @Override
    public final Unit call() {
        ConfigDaoImpl configDaoImpl = this.database;
        configDaoImpl.getDatabase().beginTransaction();
        try {
            ConfigDaoImpl.ActiveConfigInsertAdapter activeConfigInsertAdapter = configDaoImpl.getActiveConfigInsertAdapter();
            ArrayList arrayList = this.entities;
            activeConfigInsertAdapter.insert(arrayList);
            // Success is marked only after insert returns; if insert throws, this line is skipped
            // and endTransaction rolls the whole batch back, so no partial list stays written.
            configDaoImpl.getDatabase().setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            configDaoImpl.getDatabase().endTransaction();
        }
    }
}
