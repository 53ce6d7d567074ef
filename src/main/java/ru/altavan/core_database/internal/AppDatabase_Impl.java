/*
 * Implements a Room database over ten entity tables at schema version 9, and hands out one lazily
 * built DAO implementation per table group. createOpenHelper wraps an anonymous
 * RoomOpenHelper.Delegate that creates, drops and checks those tables and passes lifecycle events
 * on to the callbacks in mCallbacks, then asks the configured factory for the real open helper.
 * createInvalidationTracker watches the same ten tables, and clearAllTables deletes their rows in
 * one transaction. Each DAO getter passes this database to its implementation, so every DAO shares
 * one open helper and one tracker. The ten table names must agree across createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 */
package ru.altavan.core_database.internal;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AcquiringDao;
import dao.AcquiringDaoImpl;
import dao.AvailableSubscriptionDao;
import dao.AvailableSubscriptionDaoImpl;
import dao.BankCardDao;
import dao.BankCardDaoImpl;
import dao.ProfileBonusesDao;
import dao.ProfileBonusesDaoImpl;
import dao.ProfileDao;
import dao.ProfileDaoImpl;
import dao.PromoSubscriptionDao;
import dao.PromoSubscriptionDaoImpl;
import dao.SplashMessageDao;
import dao.SplashMessageDaoImpl;
import dao.TestToggleDao;
import dao.TestToggleDaoImpl;
import dao.UserSubscriptionDao;
import dao.UserSubscriptionDaoImpl;
import dao.VehicleModelDao;
import dao.VehicleModelDaoImpl;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

/**
 * Final, so the schema, the hashes and the DAO wiring below are fixed for every instance. All ten
 * DAO getters lock on the same instance when they build their DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs, and this class never resets it. The
     * getters are AppDatabase's, named by the DAO types rather than by these field names.
     */
    private volatile AcquiringDao _acquiringDao;
    /**
     * bankCardDao reads this field without a lock before it falls back to the synchronized check.
     * Because the field is volatile, that unlocked read sees either null or a fully constructed
     * BankCardDaoImpl.
     */
    private volatile BankCardDao _cardDao;
    /**
     * Cache for profileBonusesDao, using the same volatile fast-path read as the other DAO fields.
     */
    private volatile ProfileBonusesDao _configDao;
    private volatile ProfileDao _flagDao;
    private volatile SplashMessageDao _tripDao;
    /**
     * Cache for userSubscriptionDao. userSubscriptionDao is the only method that reads or writes
     * it.
     */
    private volatile UserSubscriptionDao _stationDao;
    private volatile VehicleModelDao _tariffDao;
    private volatile TestToggleDao _orderDao;
    private volatile PromoSubscriptionDao _userDao;
    /**
     * Cache for availableSubscriptionDao. It follows the same rules as the fields above it.
     */
    private volatile AvailableSubscriptionDao _availableSubscriptionDao;

    /**
     * Runs once, when the database is set up. The helper it returns is the one getOpenHelper later
     * gives clearAllTables and the DAOs. Everything schema-specific lives in the delegate. The
     * surrounding calls only copy context and name from configuration.
     */
    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // 9 is the schema version this delegate describes, and RoomOpenHelper compares it with the
        // version stored in the file. The two hash strings passed after the delegate are the
        // identity hash and the legacy hash. The first one matches the text that createAllTables
        // writes into room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Every table is created only if absent, so running createAllTables on a file that already holds
                // them leaves their rows as they are. These column lists are what the maps in onValidateSchema
                // must mirror exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AcquiringDatabaseEntity` (`id` TEXT NOT NULL, `acquiring` INTEGER, `useWebView` INTEGER, `publicId` TEXT, `currency` TEXT, `amount` TEXT, `sdkKey` TEXT, `baseUrl` TEXT, PRIMARY KEY(`id`))");
                // Each entity table uses a TEXT id as its sole primary key. Every column except id
                // may be null here, and the validation map for this table marks all of them false
                // to match.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BankCardDatabaseEntity` (`id` TEXT NOT NULL, `cardType` TEXT, `cardHolder` TEXT, `cardNumber` TEXT, `status` TEXT, `isDefault` INTEGER, `expDate` INTEGER, `registerDateTimeUtc` INTEGER, `isNeedToRelinkCard` INTEGER, PRIMARY KEY(`id`))");
                // The twelve columns here must stay in step with the twelve entries put into the
                // ProfileBonusesDatabaseEntity map in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileBonusesDatabaseEntity` (`id` TEXT NOT NULL, `bonuses` TEXT, `deposit` TEXT, `maxRateLimit` INTEGER, `maxRateForDeposit` INTEGER, `depositPackageId` TEXT, `enrollBonusesOnlyAfterSeconds` INTEGER, `rateFreeSeconds` INTEGER, `depositAutoRefundDays` INTEGER, `cloudPaymentsPublicId` TEXT, `bonusAccountLimit` INTEGER, `lastPurchase` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileDatabaseEntity` (`id` TEXT NOT NULL, `phoneNumber` TEXT, `email` TEXT, `relativePhotoUrl` TEXT, `lastOrderZoneName` TEXT, `registrationDate` TEXT, `statistics` TEXT, PRIMARY KEY(`id`))");
                // All four text columns are NOT NULL, so an insert that leaves any of them null
                // fails with a constraint error. Their validation entries carry true to match.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SplashMessageDatabaseEntity` (`id` TEXT NOT NULL, `textEng` TEXT NOT NULL, `textRu` TEXT NOT NULL, `textUa` TEXT NOT NULL, `textKz` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Of the seventeen non-key columns, only lastPurchases is declared NOT NULL. Its
                // validation entry is the only true among them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserSubscriptionDatabaseEntity` (`id` TEXT NOT NULL, `country` TEXT, `brand` TEXT, `code` TEXT, `customerId` TEXT, `pricePeriod` TEXT, `shortDescription` TEXT, `endPeriod` TEXT, `nextPurchase` TEXT, `lastPurchases` TEXT NOT NULL, `type` TEXT, `status` TEXT, `webViewLink` TEXT, `isFreezed` INTEGER, `isUnfreezed` INTEGER, `freezeDays` INTEGER, `billingOnTheOutside` INTEGER, `shouldShowPremiumSubscriptionButtonSheet` INTEGER, PRIMARY KEY(`id`))");
                // VehicleModelDatabaseEntity stores type as INTEGER.
                // UserSubscriptionDatabaseEntity declares its type column as TEXT, so the two are
                // checked separately in each table's own map.
                db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleModelDatabaseEntity` (`id` TEXT NOT NULL, `name` TEXT, `type` INTEGER, `imgUrl` TEXT, `displayName` TEXT, PRIMARY KEY(`id`))");
                // Here key, enabled, defaultName and featureName are NOT NULL, and only parameters
                // may be null. enabled is the table's one NOT NULL INTEGER column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TestToggleDatabaseEntity` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `defaultName` TEXT NOT NULL, `featureName` TEXT NOT NULL, `parameters` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PromoSubscriptionDatabaseEntity` (`id` TEXT NOT NULL, `promoEndOrderText` TEXT, `promoText` TEXT, `subscriptionType` TEXT, `userSubscriptionId` TEXT, `webViewLink` TEXT, PRIMARY KEY(`id`))");
                // pricePeriods, information and paid are the NOT NULL columns here. The table name
                // ends in Entity rather than DatabaseEntity, and every other list in this class
                // uses that same spelling.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AvailableSubscriptionEntity` (`id` TEXT NOT NULL, `customerSubscriptionId` TEXT, `webViewLink` TEXT, `advertisingLink` TEXT, `code` TEXT, `shortDescription` TEXT, `longDescription` TEXT, `promoDescription` TEXT, `pricePeriods` TEXT NOT NULL, `priceInfo` TEXT, `information` TEXT NOT NULL, `saleInfo` TEXT, `provider` TEXT, `canChangePeriod` INTEGER, `paid` INTEGER NOT NULL, `paidPeriod` TEXT, `freezeDays` INTEGER, PRIMARY KEY(`id`))");
                // room_master_table is created after the entity tables. It is absent from
                // dropAllTables, createInvalidationTracker and clearAllTables, so none of those
                // touch it.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so running
                // createAllTables again overwrites the stored hash instead of adding a second row.
                // Changing this string without changing the first hash passed to RoomOpenHelper
                // would make the two disagree.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3680a192c84f9ec2d28f5a0c10a07eb0')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops run in the same order as creation. IF EXISTS lets a file that lacks some
                // of these tables be reset without an error.
                db.execSQL("DROP TABLE IF EXISTS `AcquiringDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `BankCardDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ProfileBonusesDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ProfileDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `SplashMessageDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `UserSubscriptionDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `VehicleModelDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `TestToggleDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `PromoSubscriptionDatabaseEntity`");
                db.execSQL("DROP TABLE IF EXISTS `AvailableSubscriptionEntity`");
                // Callbacks hear onDestructiveMigration only after all ten tables are gone.
                // mCallbacks can be null when no callback was registered, hence the check.
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Only notifies callbacks. The tables themselves are made by createAllTables, not
                // here.
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase is assigned before anything else, so the tracker setup and every
                // onOpen callback run with this connection already recorded on the database
                // object.
                AppDatabase_Impl.this.mDatabase = db;
                // The invalidation tracker is set up on db before any user callback's onOpen runs.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
                // After migrations run, DBUtil removes any FTS sync triggers left in db. This
                // schema declares no FTS tables, as the empty shadow-table map in
                // createInvalidationTracker also shows.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Each column map is sized to its table's column count (8 here) and keyed by
                // column name. TableInfo.Column takes the name, the declared type, a not-null
                // flag, the primary-key position, a default value and a marker for where the
                // definition came from.
                final HashMap<String, TableInfo.Column> _columnsAcquiringDatabaseEntity = new HashMap<String, TableInfo.Column>(8);
                // For id, true and 1 mean NOT NULL and first primary-key column. Every other
                // column in this table has false and 0, meaning nullable and not part of the key,
                // which matches the CREATE statement.
                _columnsAcquiringDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAcquiringDatabaseEntity.put("acquiring", new TableInfo.Column("acquiring", "INTEGER", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("useWebView", new TableInfo.Column("useWebView", "INTEGER", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("publicId", new TableInfo.Column("publicId", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("sdkKey", new TableInfo.Column("sdkKey", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("baseUrl", new TableInfo.Column("baseUrl", "TEXT", false, 0, null, 1));
                // Both sets are empty because no entity table declares foreign keys or indices. If
                // the file's table had an index or foreign key, equals would fail, because
                // TableInfo compares these sets too.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAcquiringDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAcquiringDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAcquiringDatabaseEntity = new TableInfo("AcquiringDatabaseEntity", _columnsAcquiringDatabaseEntity, _foreignKeysAcquiringDatabaseEntity, _indicesAcquiringDatabaseEntity);
                // TableInfo.read builds the same kind of description from what db actually holds
                // under this table name. The comparison below is therefore between expected and
                // stored schema.
                final TableInfo _existingAcquiringDatabaseEntity = TableInfo.read(db, "AcquiringDatabaseEntity");
                // If the description built from the map above differs from the one TableInfo.read
                // returns for this table name, onValidateSchema stops here and returns false with an
                // Expected/Found message. That covers any column name, type, nullability or key
                // position, and the empty foreign-key and index sets. Tables after this one are
                // not checked at all.
                if (!_infoAcquiringDatabaseEntity.equals(_existingAcquiringDatabaseEntity)) {
                    // The message names the table, then the entity class it maps to, then both
                    // descriptions, so a mismatch can be read column by column.
                    return new RoomOpenHelper.ValidationResult(false, "AcquiringDatabaseEntity(ru.altavan.core_database.api.entity.AcquiringDatabaseEntity).\n"
                            + " Expected:\n" + _infoAcquiringDatabaseEntity + "\n"
                            + " Found:\n" + _existingAcquiringDatabaseEntity);
                }
                // Same build, read and compare sequence as for AcquiringDatabaseEntity. The map is
                // sized 9 for the nine columns, of which only id is NOT NULL or keyed.
                final HashMap<String, TableInfo.Column> _columnsBankCardDatabaseEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsBankCardDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsBankCardDatabaseEntity.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("cardHolder", new TableInfo.Column("cardHolder", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("cardNumber", new TableInfo.Column("cardNumber", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("expDate", new TableInfo.Column("expDate", "INTEGER", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("registerDateTimeUtc", new TableInfo.Column("registerDateTimeUtc", "INTEGER", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("isNeedToRelinkCard", new TableInfo.Column("isNeedToRelinkCard", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBankCardDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBankCardDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBankCardDatabaseEntity = new TableInfo("BankCardDatabaseEntity", _columnsBankCardDatabaseEntity, _foreignKeysBankCardDatabaseEntity, _indicesBankCardDatabaseEntity);
                final TableInfo _existingBankCardDatabaseEntity = TableInfo.read(db, "BankCardDatabaseEntity");
                if (!_infoBankCardDatabaseEntity.equals(_existingBankCardDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "BankCardDatabaseEntity(ru.altavan.core_database.api.entity.BankCardDatabaseEntity).\n"
                            + " Expected:\n" + _infoBankCardDatabaseEntity + "\n"
                            + " Found:\n" + _existingBankCardDatabaseEntity);
                }
                // Twelve columns, all nullable except id. An INTEGER column changed to TEXT in
                // either place would fail equals here.
                final HashMap<String, TableInfo.Column> _columnsProfileBonusesDatabaseEntity = new HashMap<String, TableInfo.Column>(12);
                _columnsProfileBonusesDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("bonuses", new TableInfo.Column("bonuses", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("deposit", new TableInfo.Column("deposit", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("maxRateLimit", new TableInfo.Column("maxRateLimit", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("maxRateForDeposit", new TableInfo.Column("maxRateForDeposit", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("depositPackageId", new TableInfo.Column("depositPackageId", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("enrollBonusesOnlyAfterSeconds", new TableInfo.Column("enrollBonusesOnlyAfterSeconds", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("rateFreeSeconds", new TableInfo.Column("rateFreeSeconds", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("depositAutoRefundDays", new TableInfo.Column("depositAutoRefundDays", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("cloudPaymentsPublicId", new TableInfo.Column("cloudPaymentsPublicId", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("bonusAccountLimit", new TableInfo.Column("bonusAccountLimit", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("lastPurchase", new TableInfo.Column("lastPurchase", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProfileBonusesDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProfileBonusesDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProfileBonusesDatabaseEntity = new TableInfo("ProfileBonusesDatabaseEntity", _columnsProfileBonusesDatabaseEntity, _foreignKeysProfileBonusesDatabaseEntity, _indicesProfileBonusesDatabaseEntity);
                final TableInfo _existingProfileBonusesDatabaseEntity = TableInfo.read(db, "ProfileBonusesDatabaseEntity");
                if (!_infoProfileBonusesDatabaseEntity.equals(_existingProfileBonusesDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ProfileBonusesDatabaseEntity(ru.altavan.core_database.api.entity.ProfileBonusesDatabaseEntity).\n"
                            + " Expected:\n" + _infoProfileBonusesDatabaseEntity + "\n"
                            + " Found:\n" + _existingProfileBonusesDatabaseEntity);
                }
                // Seven columns, all TEXT. id is the only NOT NULL column and the only key.
                final HashMap<String, TableInfo.Column> _columnsProfileDatabaseEntity = new HashMap<String, TableInfo.Column>(7);
                _columnsProfileDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsProfileDatabaseEntity.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("relativePhotoUrl", new TableInfo.Column("relativePhotoUrl", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("lastOrderZoneName", new TableInfo.Column("lastOrderZoneName", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("registrationDate", new TableInfo.Column("registrationDate", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("statistics", new TableInfo.Column("statistics", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProfileDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProfileDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProfileDatabaseEntity = new TableInfo("ProfileDatabaseEntity", _columnsProfileDatabaseEntity, _foreignKeysProfileDatabaseEntity, _indicesProfileDatabaseEntity);
                final TableInfo _existingProfileDatabaseEntity = TableInfo.read(db, "ProfileDatabaseEntity");
                if (!_infoProfileDatabaseEntity.equals(_existingProfileDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ProfileDatabaseEntity(ru.altavan.core_database.api.entity.ProfileDatabaseEntity).\n"
                            + " Expected:\n" + _infoProfileDatabaseEntity + "\n"
                            + " Found:\n" + _existingProfileDatabaseEntity);
                }
                // Five columns. Unlike the tables before it, all four text columns here are true,
                // 0: NOT NULL but not in the key.
                final HashMap<String, TableInfo.Column> _columnsSplashMessageDatabaseEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsSplashMessageDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textEng", new TableInfo.Column("textEng", "TEXT", true, 0, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textRu", new TableInfo.Column("textRu", "TEXT", true, 0, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textUa", new TableInfo.Column("textUa", "TEXT", true, 0, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textKz", new TableInfo.Column("textKz", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSplashMessageDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSplashMessageDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSplashMessageDatabaseEntity = new TableInfo("SplashMessageDatabaseEntity", _columnsSplashMessageDatabaseEntity, _foreignKeysSplashMessageDatabaseEntity, _indicesSplashMessageDatabaseEntity);
                final TableInfo _existingSplashMessageDatabaseEntity = TableInfo.read(db, "SplashMessageDatabaseEntity");
                if (!_infoSplashMessageDatabaseEntity.equals(_existingSplashMessageDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SplashMessageDatabaseEntity(ru.altavan.core_database.api.entity.SplashMessageDatabaseEntity).\n"
                            + " Expected:\n" + _infoSplashMessageDatabaseEntity + "\n"
                            + " Found:\n" + _existingSplashMessageDatabaseEntity);
                }
                // Eighteen columns. lastPurchases is the only non-key entry marked true, mirroring
                // its NOT NULL in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsUserSubscriptionDatabaseEntity = new HashMap<String, TableInfo.Column>(18);
                _columnsUserSubscriptionDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("customerId", new TableInfo.Column("customerId", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("pricePeriod", new TableInfo.Column("pricePeriod", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("endPeriod", new TableInfo.Column("endPeriod", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("nextPurchase", new TableInfo.Column("nextPurchase", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("lastPurchases", new TableInfo.Column("lastPurchases", "TEXT", true, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("webViewLink", new TableInfo.Column("webViewLink", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("isFreezed", new TableInfo.Column("isFreezed", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("isUnfreezed", new TableInfo.Column("isUnfreezed", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("freezeDays", new TableInfo.Column("freezeDays", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("billingOnTheOutside", new TableInfo.Column("billingOnTheOutside", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("shouldShowPremiumSubscriptionButtonSheet", new TableInfo.Column("shouldShowPremiumSubscriptionButtonSheet", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserSubscriptionDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserSubscriptionDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserSubscriptionDatabaseEntity = new TableInfo("UserSubscriptionDatabaseEntity", _columnsUserSubscriptionDatabaseEntity, _foreignKeysUserSubscriptionDatabaseEntity, _indicesUserSubscriptionDatabaseEntity);
                final TableInfo _existingUserSubscriptionDatabaseEntity = TableInfo.read(db, "UserSubscriptionDatabaseEntity");
                if (!_infoUserSubscriptionDatabaseEntity.equals(_existingUserSubscriptionDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserSubscriptionDatabaseEntity(ru.altavan.core_database.api.entity.UserSubscriptionDatabaseEntity).\n"
                            + " Expected:\n" + _infoUserSubscriptionDatabaseEntity + "\n"
                            + " Found:\n" + _existingUserSubscriptionDatabaseEntity);
                }
                // Five columns, with type as INTEGER. This table is checked only if the six before
                // it matched.
                final HashMap<String, TableInfo.Column> _columnsVehicleModelDatabaseEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsVehicleModelDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsVehicleModelDatabaseEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsVehicleModelDatabaseEntity.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
                _columnsVehicleModelDatabaseEntity.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsVehicleModelDatabaseEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleModelDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVehicleModelDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVehicleModelDatabaseEntity = new TableInfo("VehicleModelDatabaseEntity", _columnsVehicleModelDatabaseEntity, _foreignKeysVehicleModelDatabaseEntity, _indicesVehicleModelDatabaseEntity);
                final TableInfo _existingVehicleModelDatabaseEntity = TableInfo.read(db, "VehicleModelDatabaseEntity");
                if (!_infoVehicleModelDatabaseEntity.equals(_existingVehicleModelDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "VehicleModelDatabaseEntity(ru.altavan.core_database.api.entity.VehicleModelDatabaseEntity).\n"
                            + " Expected:\n" + _infoVehicleModelDatabaseEntity + "\n"
                            + " Found:\n" + _existingVehicleModelDatabaseEntity);
                }
                // Six columns. Four carry the not-null flag along with id, and only parameters is
                // false.
                final HashMap<String, TableInfo.Column> _columnsTestToggleDatabaseEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsTestToggleDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsTestToggleDatabaseEntity.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("defaultName", new TableInfo.Column("defaultName", "TEXT", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("featureName", new TableInfo.Column("featureName", "TEXT", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("parameters", new TableInfo.Column("parameters", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTestToggleDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTestToggleDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTestToggleDatabaseEntity = new TableInfo("TestToggleDatabaseEntity", _columnsTestToggleDatabaseEntity, _foreignKeysTestToggleDatabaseEntity, _indicesTestToggleDatabaseEntity);
                final TableInfo _existingTestToggleDatabaseEntity = TableInfo.read(db, "TestToggleDatabaseEntity");
                if (!_infoTestToggleDatabaseEntity.equals(_existingTestToggleDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TestToggleDatabaseEntity(ru.altavan.core_database.api.entity.TestToggleDatabaseEntity).\n"
                            + " Expected:\n" + _infoTestToggleDatabaseEntity + "\n"
                            + " Found:\n" + _existingTestToggleDatabaseEntity);
                }
                // Six nullable TEXT columns besides id.
                final HashMap<String, TableInfo.Column> _columnsPromoSubscriptionDatabaseEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsPromoSubscriptionDatabaseEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("promoEndOrderText", new TableInfo.Column("promoEndOrderText", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("promoText", new TableInfo.Column("promoText", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("subscriptionType", new TableInfo.Column("subscriptionType", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("userSubscriptionId", new TableInfo.Column("userSubscriptionId", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("webViewLink", new TableInfo.Column("webViewLink", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPromoSubscriptionDatabaseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPromoSubscriptionDatabaseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPromoSubscriptionDatabaseEntity = new TableInfo("PromoSubscriptionDatabaseEntity", _columnsPromoSubscriptionDatabaseEntity, _foreignKeysPromoSubscriptionDatabaseEntity, _indicesPromoSubscriptionDatabaseEntity);
                final TableInfo _existingPromoSubscriptionDatabaseEntity = TableInfo.read(db, "PromoSubscriptionDatabaseEntity");
                if (!_infoPromoSubscriptionDatabaseEntity.equals(_existingPromoSubscriptionDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PromoSubscriptionDatabaseEntity(ru.altavan.core_database.api.entity.PromoSubscriptionDatabaseEntity).\n"
                            + " Expected:\n" + _infoPromoSubscriptionDatabaseEntity + "\n"
                            + " Found:\n" + _existingPromoSubscriptionDatabaseEntity);
                }
                // The last table checked, with seventeen columns. pricePeriods, information and
                // paid are marked true.
                final HashMap<String, TableInfo.Column> _columnsAvailableSubscriptionEntity = new HashMap<String, TableInfo.Column>(17);
                _columnsAvailableSubscriptionEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAvailableSubscriptionEntity.put("customerSubscriptionId", new TableInfo.Column("customerSubscriptionId", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("webViewLink", new TableInfo.Column("webViewLink", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("advertisingLink", new TableInfo.Column("advertisingLink", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("longDescription", new TableInfo.Column("longDescription", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("promoDescription", new TableInfo.Column("promoDescription", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("pricePeriods", new TableInfo.Column("pricePeriods", "TEXT", true, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("priceInfo", new TableInfo.Column("priceInfo", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("information", new TableInfo.Column("information", "TEXT", true, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("saleInfo", new TableInfo.Column("saleInfo", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("canChangePeriod", new TableInfo.Column("canChangePeriod", "INTEGER", false, 0, null, 1));
                // paid is the only INTEGER column in this table flagged not-null. canChangePeriod
                // and freezeDays stay nullable.
                _columnsAvailableSubscriptionEntity.put("paid", new TableInfo.Column("paid", "INTEGER", true, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("paidPeriod", new TableInfo.Column("paidPeriod", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("freezeDays", new TableInfo.Column("freezeDays", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAvailableSubscriptionEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAvailableSubscriptionEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAvailableSubscriptionEntity = new TableInfo("AvailableSubscriptionEntity", _columnsAvailableSubscriptionEntity, _foreignKeysAvailableSubscriptionEntity, _indicesAvailableSubscriptionEntity);
                final TableInfo _existingAvailableSubscriptionEntity = TableInfo.read(db, "AvailableSubscriptionEntity");
                if (!_infoAvailableSubscriptionEntity.equals(_existingAvailableSubscriptionEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AvailableSubscriptionEntity(ru.altavan.core_database.api.entity.AvailableSubscriptionEntity).\n"
                            + " Expected:\n" + _infoAvailableSubscriptionEntity + "\n"
                            + " Found:\n" + _existingAvailableSubscriptionEntity);
                }
                // Reached only when all ten tables matched their expected descriptions. A success
                // result carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3680a192c84f9ec2d28f5a0c10a07eb0", "24a014a9522c3f5bb239cda6d6155b57");
        // configuration.context and configuration.name go to the helper unchanged. The
        // RoomOpenHelper is installed as its callback, so the helper's create, upgrade and open
        // events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The SQLite open helper implementation comes from configuration's factory, so whoever
        // built configuration decides what backs this database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // The shadow-table map is empty because there are no FTS tables. The view map is empty
        // because the schema defines no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches exactly these ten names. A table missing from this list would not
        // send invalidations to observers when its rows change.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "AcquiringDatabaseEntity", "BankCardDatabaseEntity", "ProfileBonusesDatabaseEntity", "ProfileDatabaseEntity", "SplashMessageDatabaseEntity", "UserSubscriptionDatabaseEntity", "VehicleModelDatabaseEntity", "TestToggleDatabaseEntity", "PromoSubscriptionDatabaseEntity", "AvailableSubscriptionEntity");
    }

    /**
     * clearAllTables empties all ten entity tables but keeps the tables themselves and the stored text in
     * room_master_table.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was configured to allow
        // main-thread queries. It runs before the connection is opened, so a wrong-thread call
        // does no work.
        super.assertNotMainThread();
        // Opened before the try block, so a failure to get a writable database throws before any
        // transaction starts and skips the finally block.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Everything in finally runs even if a DELETE throws, so endTransaction(), the checkpoint and the
        // VACUUM check always follow beginTransaction().
        try {
            super.beginTransaction();
            // No table has foreign keys, so the order of these ten DELETEs does not affect whether
            // they succeed.
            _db.execSQL("DELETE FROM `AcquiringDatabaseEntity`");
            _db.execSQL("DELETE FROM `BankCardDatabaseEntity`");
            _db.execSQL("DELETE FROM `ProfileBonusesDatabaseEntity`");
            _db.execSQL("DELETE FROM `ProfileDatabaseEntity`");
            _db.execSQL("DELETE FROM `SplashMessageDatabaseEntity`");
            _db.execSQL("DELETE FROM `UserSubscriptionDatabaseEntity`");
            _db.execSQL("DELETE FROM `VehicleModelDatabaseEntity`");
            _db.execSQL("DELETE FROM `TestToggleDatabaseEntity`");
            _db.execSQL("DELETE FROM `PromoSubscriptionDatabaseEntity`");
            _db.execSQL("DELETE FROM `AvailableSubscriptionEntity`");
            // Marked successful only after the tenth DELETE. If, for example, the fifth DELETE
            // throws, endTransaction rolls back the first four as well, and no table ends up
            // half-cleared.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint query returns a cursor that is closed at once, because only its side
            // effect is wanted. FULL mode tries to move all WAL content into the main file before
            // the VACUUM check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. So VACUUM is kept out of the try
            // body, runs after endTransaction(), and runs only when inTransaction() returns false.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No auto-migrations are generated, so the list is empty whatever specs are passed in. A new
     * list is returned on each call.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Likewise empty, because no auto-migration needs a spec class.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Type converters required by each DAO implementation
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each entry is keyed by the DAO interface, with the list taken from that implementation's
        // static getRequiredConverters. The ten entries cover the same ten DAOs as the getters
        // below.
        _typeConvertersMap.put(AcquiringDao.class, AcquiringDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BankCardDao.class, BankCardDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProfileBonusesDao.class, ProfileBonusesDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProfileDao.class, ProfileDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SplashMessageDao.class, SplashMessageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(UserSubscriptionDao.class, UserSubscriptionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VehicleModelDao.class, VehicleModelDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TestToggleDao.class, TestToggleDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PromoSubscriptionDao.class, PromoSubscriptionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AvailableSubscriptionDao.class, AvailableSubscriptionDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked creation. The unlocked read of the volatile field is the fast path once the
     * DAO exists. Only the first callers take the lock.
     */
    @Override
    public AcquiringDao acquiringDao() {
        if (_acquiringDao != null) {
            return _acquiringDao;
        } else {
            // All ten getters lock on this same instance. A slow-path call to one getter waits
            // while another getter is building its DAO.
            synchronized (this) {
                // The re-check inside the lock keeps two threads that both saw null from each
                // building an AcquiringDaoImpl, so every caller gets the same instance.
                if (_acquiringDao == null) {
                    // The DAO is given this database, so its queries run through this class's open
                    // helper and invalidation tracker.
                    _acquiringDao = new AcquiringDaoImpl(this);
                }
                // Returned while still holding the lock, so the value read here is the one just
                // stored or the one another thread stored first.
                return _acquiringDao;
            }
        }
    }

    /**
     * Same double-checked creation as acquiringDao, locking on this.
     */
    @Override
    public AvailableSubscriptionDao availableSubscriptionDao() {
        if (_availableSubscriptionDao != null) {
            return _availableSubscriptionDao;
        } else {
            synchronized (this) {
                if (_availableSubscriptionDao == null) {
                    _availableSubscriptionDao = new AvailableSubscriptionDaoImpl(this);
                }
                return _availableSubscriptionDao;
            }
        }
    }

    @Override
    public BankCardDao bankCardDao() {
        // Caches in _cardDao rather than a field named after the getter, using the same
        // double-checked pattern as acquiringDao.
        if (_cardDao != null) {
            return _cardDao;
        } else {
            synchronized (this) {
                if (_cardDao == null) {
                    // Built at most once per database instance. Nothing in this class clears
                    // _cardDao afterwards.
                    _cardDao = new BankCardDaoImpl(this);
                }
                return _cardDao;
            }
        }
    }

    @Override
    public ProfileBonusesDao profileBonusesDao() {
        // profileBonusesDao keeps its ProfileBonusesDaoImpl in _configDao, using the same lock on
        // this.
        if (_configDao != null) {
            return _configDao;
        } else {
            synchronized (this) {
                if (_configDao == null) {
                    _configDao = new ProfileBonusesDaoImpl(this);
                }
                return _configDao;
            }
        }
    }

    @Override
    public ProfileDao profileDao() {
        // profileDao keeps its ProfileDaoImpl in _flagDao. Creation follows the same
        // double-checked steps.
        if (_flagDao != null) {
            return _flagDao;
        } else {
            synchronized (this) {
                if (_flagDao == null) {
                    _flagDao = new ProfileDaoImpl(this);
                }
                return _flagDao;
            }
        }
    }

    @Override
    public PromoSubscriptionDao promoSubscriptionDao() {
        // promoSubscriptionDao keeps its PromoSubscriptionDaoImpl in _userDao. The second null
        // check under the lock keeps it to one instance.
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized (this) {
                if (_userDao == null) {
                    _userDao = new PromoSubscriptionDaoImpl(this);
                }
                return _userDao;
            }
        }
    }

    @Override
    public SplashMessageDao splashMessageDao() {
        // splashMessageDao keeps its SplashMessageDaoImpl in _tripDao, built on first call and
        // then returned unlocked.
        if (_tripDao != null) {
            return _tripDao;
        } else {
            synchronized (this) {
                if (_tripDao == null) {
                    _tripDao = new SplashMessageDaoImpl(this);
                }
                return _tripDao;
            }
        }
    }

    @Override
    public TestToggleDao testToggleDao() {
        // testToggleDao keeps its TestToggleDaoImpl in _orderDao, following the same
        // double-checked pattern.
        if (_orderDao != null) {
            return _orderDao;
        } else {
            synchronized (this) {
                if (_orderDao == null) {
                    _orderDao = new TestToggleDaoImpl(this);
                }
                return _orderDao;
            }
        }
    }

    @Override
    public UserSubscriptionDao userSubscriptionDao() {
        // userSubscriptionDao keeps its UserSubscriptionDaoImpl in _stationDao. Once set, the
        // field is never written again by this class.
        if (_stationDao != null) {
            return _stationDao;
        } else {
            synchronized (this) {
                if (_stationDao == null) {
                    _stationDao = new UserSubscriptionDaoImpl(this);
                }
                return _stationDao;
            }
        }
    }

    @Override
    public VehicleModelDao vehicleModelDao() {
        // vehicleModelDao keeps its VehicleModelDaoImpl in _tariffDao. Like every getter here, it
        // passes this database to the new DAO.
        if (_tariffDao != null) {
            return _tariffDao;
        } else {
            synchronized (this) {
                if (_tariffDao == null) {
                    _tariffDao = new VehicleModelDaoImpl(this);
                }
                return _tariffDao;
            }
        }
    }
}
