/*
 * Inserts one Chunk through the DAO's insert adapter inside a database transaction, packaged as a
 * Callable that returns Unit.
 */
package ru.telvolin.analytics.sdk2;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EntityInsertTask implements Callable<Unit> {
    public final SessionWithRemovedEventDaoImpl dao;
    public final Chunk entity;

    @Override
    public final Unit call() {
        // The transaction is ended in finally; if insert throws, setTransactionSuccessful is
        // skipped, so the transaction ends without being marked successful and the exception
        // propagates.
        this.dao.getDatabase().beginTransaction();

        try {
            this.dao.getInsertAdapter().insert(this.entity);
            this.dao.getDatabase().setTransactionSuccessful();
        } finally {
            this.dao.getDatabase().endTransaction();
        }

        return Unit.INSTANCE;
    }

    public EntityInsertTask(SessionWithRemovedEventDaoImpl dao, Chunk entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
