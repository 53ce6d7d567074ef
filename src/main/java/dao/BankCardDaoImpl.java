package dao;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

/**
 * What Room generates for BankCardDao, which declares no queries: it holds the database and needs no
 * type converters.
 */
public final class BankCardDaoImpl implements BankCardDao {
    private final RoomDatabase __db;

    public BankCardDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
