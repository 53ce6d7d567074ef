package dao;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

/**
 * What Room generates for AcquiringDao, which declares no queries: it holds the database and needs no
 * type converters.
 */
public final class AcquiringDaoImpl implements AcquiringDao {
    private final RoomDatabase __db;

    public AcquiringDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
