/*
 * Runs the EcommerceEventDaoImpl update adapter over the given list within a single database
 * transaction, so the batch commits together or not at all.
 */
package ru.telvolin.analytics.sdk2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchHandleOtherCallable implements Callable {
    public final EcommerceEventDaoImpl dao;
    public final ArrayList items;

    public BatchHandleOtherCallable(ArrayList items, EcommerceEventDaoImpl dao) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, so the finally block ends the
            // transaction without committing any item.
            dao.updateAdapter.handleMultiple(this.items);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
