package ru.telvolin.analytics.sdk2;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EntityInsertTask implements Callable<Unit> {
    public final SessionWithRemovedEventDaoImpl dao;
    public final Chunk entity;

    @Override
    public final Unit call() {
        // If the insert throws, endTransaction runs without the success mark. The write is then
        // rolled back and the exception reaches the caller.
        this.dao.database.beginTransaction();

        try {
            this.dao.insertAdapter.insert(this.entity);
            this.dao.database.setTransactionSuccessful();
        } finally {
            this.dao.database.endTransaction();
        }

        return Unit.INSTANCE;
    }

    public EntityInsertTask(SessionWithRemovedEventDaoImpl dao, Chunk entity) {
        this.dao = dao;
        this.entity = entity;
    }
}
