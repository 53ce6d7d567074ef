/*
 * Inserts one SessionWithRemovedEcommerceEntity through its DAO's insert adapter inside a Room
 * transaction, as a Callable returning Unit.
 */
package ru.telvolin.analytics.sdk2;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import kotlin.Unit;

public final class SingleInsertTask implements Callable<Unit> {
    public final SessionWithRemovedEcommerceDao database;
    public final SessionWithRemovedEcommerceEntity entity;

    public SingleInsertTask(SessionWithRemovedEcommerceDao sessionWithRemovedEcommerceDao, SessionWithRemovedEcommerceEntity sessionWithRemovedEcommerceEntity) {
        this.database = sessionWithRemovedEcommerceDao;
        this.entity = sessionWithRemovedEcommerceEntity;
    }

    @Override
    public final Unit call() {
        SessionWithRemovedEcommerceDao sessionWithRemovedEcommerceDao = this.database;
        // The RoomDatabase is fetched once and the same reference serves for begin, success and
        // end, so all three act on one transaction.
        RoomDatabase analyticsDb_Impl = sessionWithRemovedEcommerceDao.getDb();
        analyticsDb_Impl.beginTransaction();
        try {
            sessionWithRemovedEcommerceDao.getInsertAdapter().insert(this.entity);
            // Marks success only after insert returns, so a throwing insert leaves the transaction
            // unmarked.
            analyticsDb_Impl.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs even after an exception and closes the transaction; without the success mark
            // the insert is rolled back.
            analyticsDb_Impl.endTransaction();
        }
    }
}
