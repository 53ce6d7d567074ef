/*
 * Applies the ErrorEventDao update adapter to a whole list inside one database transaction, so
 * either the full batch is stored or none of it is.
 */
package ru.telvolin.analytics.sdk2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchHandleCallable implements Callable {
    public final ErrorEventDao dao;
    public final ArrayList items;

    public BatchHandleCallable(ArrayList items, ErrorEventDao dao) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            // If handleMultiple throws, setTransactionSuccessful never runs, and endTransaction in
            // finally rolls the batch back.
            dao.updateAdapter.handleMultiple(this.items);
            dao.database.setTransactionSuccessful();
            // Unit is returned because the callable has no useful result of its own.
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
