package dao;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

/**
 * What Room generates for ProfileBonusesDao, which declares no queries: it holds the database and needs no
 * type converters.
 */
public final class ProfileBonusesDaoImpl implements ProfileBonusesDao {
    private final RoomDatabase __db;

    public ProfileBonusesDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
