package ru.telvolin.analytics.sdk2;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts one entity through the DAO's insert adapter, within a transaction on the DAO's own
 * database.
 */
public final class SingleInsertTask implements Callable {
    public final SessionWithRemovedEcommerceDao database;
    public final SessionWithRemovedEcommerceEntity entity;

    public SingleInsertTask(SessionWithRemovedEcommerceDao sessionWithRemovedEcommerceDao, SessionWithRemovedEcommerceEntity sessionWithRemovedEcommerceEntity) {
        this.database = sessionWithRemovedEcommerceDao;
        this.entity = sessionWithRemovedEcommerceEntity;
    }

    @Override
    public final Object call() {
        SessionWithRemovedEcommerceDao sessionWithRemovedEcommerceDao = this.database;
        AnalyticsDb_Impl analyticsDb_Impl = sessionWithRemovedEcommerceDao.db;
        analyticsDb_Impl.beginTransaction();
        try {
            sessionWithRemovedEcommerceDao.insertAdapter.insert(this.entity);
            // Reached only if the insert did not throw. endTransaction in finally always runs,
            // committing on success and rolling back otherwise.
            analyticsDb_Impl.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            analyticsDb_Impl.endTransaction();
        }
    }
}
