package dao;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

/**
 * What Room generates for TestToggleDao, which declares no queries: it holds the database and needs no
 * type converters.
 */
public final class TestToggleDaoImpl implements TestToggleDao {
    private final RoomDatabase __db;

    public TestToggleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
