/*
 * Applies a list of events to storage through the update adapter inside one database transaction,
 * as a Callable that returns Unit.
 */
package ru.telvolin.analytics.sdk2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchInsertTask implements Callable {
    public final EventDaoImpl storage;
    public final ArrayList events;

    public BatchInsertTask(ArrayList arrayList, EventDaoImpl eventDaoImpl) {
        this.storage = eventDaoImpl;
        this.events = arrayList;
    }

    @Override
    public final Object call() {
        this.storage.database.beginTransaction();
        try {
            this.storage.updateAdapter.handleMultiple(this.events);
            this.storage.database.setTransactionSuccessful();
        } finally {
            // Runs even when handleMultiple throws; without the success mark the batch is rolled
            // back rather than partly kept.
            this.storage.database.endTransaction();
        }
        return Unit.INSTANCE;
    }

}
