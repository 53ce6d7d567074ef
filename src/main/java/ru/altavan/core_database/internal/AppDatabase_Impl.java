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

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs, and this class never resets it. The
     * getter names follow these field names rather than the DAO types. For example, getFlagDao
     * returns the ProfileDao and getUserDao returns the PromoSubscriptionDao.
     */
    private volatile AcquiringDao _acquiringDao;
    private volatile BankCardDao _cardDao;
    private volatile ProfileBonusesDao _configDao;
    private volatile ProfileDao _flagDao;
    private volatile SplashMessageDao _tripDao;
    private volatile UserSubscriptionDao _stationDao;
    private volatile VehicleModelDao _tariffDao;
    private volatile TestToggleDao _orderDao;
    private volatile PromoSubscriptionDao _userDao;
    private volatile AvailableSubscriptionDao _availableSubscriptionDao;

    @Override
    @NonNull
    protected y4.h_2 i(@NonNull u4.h_2 configuration) {
        final u4.t_2 _openCallback = new u4.t_2(configuration, new u4.t_2.b_2(9) {
            @Override
            public void a(@NonNull y4.g_2 db) {
                // Every table is created only if absent, so running a on a file that already holds
                // them leaves their rows as they are. These column lists are what the maps in g
                // must mirror exactly.
                db.j("CREATE TABLE IF NOT EXISTS `AcquiringDatabaseEntity` (`id` TEXT NOT NULL, `acquiring` INTEGER, `useWebView` INTEGER, `publicId` TEXT, `currency` TEXT, `amount` TEXT, `sdkKey` TEXT, `baseUrl` TEXT, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `BankCardDatabaseEntity` (`id` TEXT NOT NULL, `cardType` TEXT, `cardHolder` TEXT, `cardNumber` TEXT, `status` TEXT, `isDefault` INTEGER, `expDate` INTEGER, `registerDateTimeUtc` INTEGER, `isNeedToRelinkCard` INTEGER, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `ProfileBonusesDatabaseEntity` (`id` TEXT NOT NULL, `bonuses` TEXT, `deposit` TEXT, `maxRateLimit` INTEGER, `maxRateForDeposit` INTEGER, `depositPackageId` TEXT, `enrollBonusesOnlyAfterSeconds` INTEGER, `rateFreeSeconds` INTEGER, `depositAutoRefundDays` INTEGER, `cloudPaymentsPublicId` TEXT, `bonusAccountLimit` INTEGER, `lastPurchase` TEXT, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `ProfileDatabaseEntity` (`id` TEXT NOT NULL, `phoneNumber` TEXT, `email` TEXT, `relativePhotoUrl` TEXT, `lastOrderZoneName` TEXT, `registrationDate` TEXT, `statistics` TEXT, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `SplashMessageDatabaseEntity` (`id` TEXT NOT NULL, `textEng` TEXT NOT NULL, `textRu` TEXT NOT NULL, `textUa` TEXT NOT NULL, `textKz` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `UserSubscriptionDatabaseEntity` (`id` TEXT NOT NULL, `country` TEXT, `brand` TEXT, `code` TEXT, `customerId` TEXT, `pricePeriod` TEXT, `shortDescription` TEXT, `endPeriod` TEXT, `nextPurchase` TEXT, `lastPurchases` TEXT NOT NULL, `type` TEXT, `status` TEXT, `webViewLink` TEXT, `isFreezed` INTEGER, `isUnfreezed` INTEGER, `freezeDays` INTEGER, `billingOnTheOutside` INTEGER, `shouldShowPremiumSubscriptionButtonSheet` INTEGER, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `VehicleModelDatabaseEntity` (`id` TEXT NOT NULL, `name` TEXT, `type` INTEGER, `imgUrl` TEXT, `displayName` TEXT, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `TestToggleDatabaseEntity` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `defaultName` TEXT NOT NULL, `featureName` TEXT NOT NULL, `parameters` TEXT, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `PromoSubscriptionDatabaseEntity` (`id` TEXT NOT NULL, `promoEndOrderText` TEXT, `promoText` TEXT, `subscriptionType` TEXT, `userSubscriptionId` TEXT, `webViewLink` TEXT, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS `AvailableSubscriptionEntity` (`id` TEXT NOT NULL, `customerSubscriptionId` TEXT, `webViewLink` TEXT, `advertisingLink` TEXT, `code` TEXT, `shortDescription` TEXT, `longDescription` TEXT, `promoDescription` TEXT, `pricePeriods` TEXT NOT NULL, `priceInfo` TEXT, `information` TEXT NOT NULL, `saleInfo` TEXT, `provider` TEXT, `canChangePeriod` INTEGER, `paid` INTEGER NOT NULL, `paidPeriod` TEXT, `freezeDays` INTEGER, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The text stored under id 42 is the same string passed as the first trailing
                // argument at the end of the callback's constructor call below. Change both copies
                // together whenever a table statement here changes, or the stored value and the
                // value handed to the constructor stop matching.
                db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3680a192c84f9ec2d28f5a0c10a07eb0')");
            }

            @Override
            public void b(@NonNull y4.g_2 db) {
                // b drops exactly the ten tables that a creates, and none besides.
                // room_master_table is left in place, so its row with id 42 survives.
                db.j("DROP TABLE IF EXISTS `AcquiringDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `BankCardDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `ProfileBonusesDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `ProfileDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `SplashMessageDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `UserSubscriptionDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `VehicleModelDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `TestToggleDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `PromoSubscriptionDatabaseEntity`");
                db.j("DROP TABLE IF EXISTS `AvailableSubscriptionEntity`");
                // h may be null, and then no callback runs. c and d guard against null the same
                // way.
                final List<? extends u4.r_2.b_2> _callbacks = AppDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (u4.r_2.b_2 _callback : _callbacks) {
                        _callback.b(db);
                    }
                }
            }

            @Override
            public void c(@NonNull y4.g_2 db) {
                final List<? extends u4.r_2.b_2> _callbacks = AppDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (u4.r_2.b_2 _callback : _callbacks) {
                        _callback.a(db);
                    }
                }
            }

            @Override
            public void d(@NonNull y4.g_2 db) {
                // Field a is assigned and x(db) runs before any callback's c. Callbacks in the
                // loop below therefore see the field already set. Keep this order.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.x(db);
                final List<? extends u4.r_2.b_2> _callbacks = AppDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (u4.r_2.b_2 _callback : _callbacks) {
                        _callback.c(db);
                    }
                }
            }

            // e has an empty body, so nothing runs here for this database.
            @Override
            public void e(@NonNull y4.g_2 db) {
            }

            @Override
            public void f(@NonNull y4.g_2 db) {
                w4.b_2.b(db);
            }

            @Override
            @NonNull
            public u4.t_2.c_2 g(@NonNull y4.g_2 db) {
                // This map must list the same eight columns as the AcquiringDatabaseEntity CREATE
                // statement in a, and 8 is its initial capacity. The boolean is true only where
                // the column is declared NOT NULL. The integer after it is 1 only for id, the
                // single PRIMARY KEY column, and 0 for every other column.
                final HashMap<String, w4.e_2.a_2> _columnsAcquiringDatabaseEntity = new HashMap<String, w4.e_2.a_2>(8);
                _columnsAcquiringDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsAcquiringDatabaseEntity.put("acquiring", new w4.e_2.a_2("acquiring", "INTEGER", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("useWebView", new w4.e_2.a_2("useWebView", "INTEGER", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("publicId", new w4.e_2.a_2("publicId", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("currency", new w4.e_2.a_2("currency", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("amount", new w4.e_2.a_2("amount", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("sdkKey", new w4.e_2.a_2("sdkKey", "TEXT", false, 0, null, 1));
                _columnsAcquiringDatabaseEntity.put("baseUrl", new w4.e_2.a_2("baseUrl", "TEXT", false, 0, null, 1));
                // Both sets start empty because no table here declares a foreign key or an index.
                // Adding either to a CREATE statement without adding it here makes the equality
                // check below fail.
                final HashSet<w4.e_2.c_2> _foreignKeysAcquiringDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesAcquiringDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoAcquiringDatabaseEntity = new w4.e_2("AcquiringDatabaseEntity", _columnsAcquiringDatabaseEntity, _foreignKeysAcquiringDatabaseEntity, _indicesAcquiringDatabaseEntity);
                final w4.e_2 _existingAcquiringDatabaseEntity = w4.e_2.a(db, "AcquiringDatabaseEntity");
                // If the description built from the map above differs from the one w4.e_2.a
                // returns for this table name, g stops here and returns false with an
                // Expected/Found message. That covers any column name, type, nullability or key
                // position, and the empty foreign-key and index sets. Tables after this one are
                // not checked at all.
                if (!_infoAcquiringDatabaseEntity.equals(_existingAcquiringDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "AcquiringDatabaseEntity(ru.altavan.core_database.api.entity.AcquiringDatabaseEntity).\n"
                            + " Expected:\n" + _infoAcquiringDatabaseEntity + "\n"
                            + " Found:\n" + _existingAcquiringDatabaseEntity);
                }
                // Capacity 9 matches the nine BankCardDatabaseEntity columns. Only id is NOT NULL,
                // so it is the only entry with true.
                final HashMap<String, w4.e_2.a_2> _columnsBankCardDatabaseEntity = new HashMap<String, w4.e_2.a_2>(9);
                _columnsBankCardDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsBankCardDatabaseEntity.put("cardType", new w4.e_2.a_2("cardType", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("cardHolder", new w4.e_2.a_2("cardHolder", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("cardNumber", new w4.e_2.a_2("cardNumber", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("status", new w4.e_2.a_2("status", "TEXT", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("isDefault", new w4.e_2.a_2("isDefault", "INTEGER", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("expDate", new w4.e_2.a_2("expDate", "INTEGER", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("registerDateTimeUtc", new w4.e_2.a_2("registerDateTimeUtc", "INTEGER", false, 0, null, 1));
                _columnsBankCardDatabaseEntity.put("isNeedToRelinkCard", new w4.e_2.a_2("isNeedToRelinkCard", "INTEGER", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysBankCardDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesBankCardDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoBankCardDatabaseEntity = new w4.e_2("BankCardDatabaseEntity", _columnsBankCardDatabaseEntity, _foreignKeysBankCardDatabaseEntity, _indicesBankCardDatabaseEntity);
                final w4.e_2 _existingBankCardDatabaseEntity = w4.e_2.a(db, "BankCardDatabaseEntity");
                if (!_infoBankCardDatabaseEntity.equals(_existingBankCardDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "BankCardDatabaseEntity(ru.altavan.core_database.api.entity.BankCardDatabaseEntity).\n"
                            + " Expected:\n" + _infoBankCardDatabaseEntity + "\n"
                            + " Found:\n" + _existingBankCardDatabaseEntity);
                }
                // Capacity 12 matches the twelve ProfileBonusesDatabaseEntity columns. Apart from
                // id, every column is nullable.
                final HashMap<String, w4.e_2.a_2> _columnsProfileBonusesDatabaseEntity = new HashMap<String, w4.e_2.a_2>(12);
                _columnsProfileBonusesDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("bonuses", new w4.e_2.a_2("bonuses", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("deposit", new w4.e_2.a_2("deposit", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("maxRateLimit", new w4.e_2.a_2("maxRateLimit", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("maxRateForDeposit", new w4.e_2.a_2("maxRateForDeposit", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("depositPackageId", new w4.e_2.a_2("depositPackageId", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("enrollBonusesOnlyAfterSeconds", new w4.e_2.a_2("enrollBonusesOnlyAfterSeconds", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("rateFreeSeconds", new w4.e_2.a_2("rateFreeSeconds", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("depositAutoRefundDays", new w4.e_2.a_2("depositAutoRefundDays", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("cloudPaymentsPublicId", new w4.e_2.a_2("cloudPaymentsPublicId", "TEXT", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("bonusAccountLimit", new w4.e_2.a_2("bonusAccountLimit", "INTEGER", false, 0, null, 1));
                _columnsProfileBonusesDatabaseEntity.put("lastPurchase", new w4.e_2.a_2("lastPurchase", "TEXT", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysProfileBonusesDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesProfileBonusesDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoProfileBonusesDatabaseEntity = new w4.e_2("ProfileBonusesDatabaseEntity", _columnsProfileBonusesDatabaseEntity, _foreignKeysProfileBonusesDatabaseEntity, _indicesProfileBonusesDatabaseEntity);
                final w4.e_2 _existingProfileBonusesDatabaseEntity = w4.e_2.a(db, "ProfileBonusesDatabaseEntity");
                if (!_infoProfileBonusesDatabaseEntity.equals(_existingProfileBonusesDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "ProfileBonusesDatabaseEntity(ru.altavan.core_database.api.entity.ProfileBonusesDatabaseEntity).\n"
                            + " Expected:\n" + _infoProfileBonusesDatabaseEntity + "\n"
                            + " Found:\n" + _existingProfileBonusesDatabaseEntity);
                }
                // Capacity 7 matches the seven ProfileDatabaseEntity columns. Apart from id, every
                // column is nullable.
                final HashMap<String, w4.e_2.a_2> _columnsProfileDatabaseEntity = new HashMap<String, w4.e_2.a_2>(7);
                _columnsProfileDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsProfileDatabaseEntity.put("phoneNumber", new w4.e_2.a_2("phoneNumber", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("email", new w4.e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("relativePhotoUrl", new w4.e_2.a_2("relativePhotoUrl", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("lastOrderZoneName", new w4.e_2.a_2("lastOrderZoneName", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("registrationDate", new w4.e_2.a_2("registrationDate", "TEXT", false, 0, null, 1));
                _columnsProfileDatabaseEntity.put("statistics", new w4.e_2.a_2("statistics", "TEXT", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysProfileDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesProfileDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoProfileDatabaseEntity = new w4.e_2("ProfileDatabaseEntity", _columnsProfileDatabaseEntity, _foreignKeysProfileDatabaseEntity, _indicesProfileDatabaseEntity);
                final w4.e_2 _existingProfileDatabaseEntity = w4.e_2.a(db, "ProfileDatabaseEntity");
                if (!_infoProfileDatabaseEntity.equals(_existingProfileDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "ProfileDatabaseEntity(ru.altavan.core_database.api.entity.ProfileDatabaseEntity).\n"
                            + " Expected:\n" + _infoProfileDatabaseEntity + "\n"
                            + " Found:\n" + _existingProfileDatabaseEntity);
                }
                // All four text columns are NOT NULL in the CREATE statement, so all carry true
                // here. Relaxing one there means flipping it here as well.
                final HashMap<String, w4.e_2.a_2> _columnsSplashMessageDatabaseEntity = new HashMap<String, w4.e_2.a_2>(5);
                _columnsSplashMessageDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textEng", new w4.e_2.a_2("textEng", "TEXT", true, 0, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textRu", new w4.e_2.a_2("textRu", "TEXT", true, 0, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textUa", new w4.e_2.a_2("textUa", "TEXT", true, 0, null, 1));
                _columnsSplashMessageDatabaseEntity.put("textKz", new w4.e_2.a_2("textKz", "TEXT", true, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysSplashMessageDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesSplashMessageDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoSplashMessageDatabaseEntity = new w4.e_2("SplashMessageDatabaseEntity", _columnsSplashMessageDatabaseEntity, _foreignKeysSplashMessageDatabaseEntity, _indicesSplashMessageDatabaseEntity);
                final w4.e_2 _existingSplashMessageDatabaseEntity = w4.e_2.a(db, "SplashMessageDatabaseEntity");
                if (!_infoSplashMessageDatabaseEntity.equals(_existingSplashMessageDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "SplashMessageDatabaseEntity(ru.altavan.core_database.api.entity.SplashMessageDatabaseEntity).\n"
                            + " Expected:\n" + _infoSplashMessageDatabaseEntity + "\n"
                            + " Found:\n" + _existingSplashMessageDatabaseEntity);
                }
                // Capacity 18 matches the eighteen columns. lastPurchases is the only non-key
                // column marked true, matching its NOT NULL declaration.
                final HashMap<String, w4.e_2.a_2> _columnsUserSubscriptionDatabaseEntity = new HashMap<String, w4.e_2.a_2>(18);
                _columnsUserSubscriptionDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("country", new w4.e_2.a_2("country", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("brand", new w4.e_2.a_2("brand", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("code", new w4.e_2.a_2("code", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("customerId", new w4.e_2.a_2("customerId", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("pricePeriod", new w4.e_2.a_2("pricePeriod", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("shortDescription", new w4.e_2.a_2("shortDescription", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("endPeriod", new w4.e_2.a_2("endPeriod", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("nextPurchase", new w4.e_2.a_2("nextPurchase", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("lastPurchases", new w4.e_2.a_2("lastPurchases", "TEXT", true, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("type", new w4.e_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("status", new w4.e_2.a_2("status", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("webViewLink", new w4.e_2.a_2("webViewLink", "TEXT", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("isFreezed", new w4.e_2.a_2("isFreezed", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("isUnfreezed", new w4.e_2.a_2("isUnfreezed", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("freezeDays", new w4.e_2.a_2("freezeDays", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("billingOnTheOutside", new w4.e_2.a_2("billingOnTheOutside", "INTEGER", false, 0, null, 1));
                _columnsUserSubscriptionDatabaseEntity.put("shouldShowPremiumSubscriptionButtonSheet", new w4.e_2.a_2("shouldShowPremiumSubscriptionButtonSheet", "INTEGER", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysUserSubscriptionDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesUserSubscriptionDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoUserSubscriptionDatabaseEntity = new w4.e_2("UserSubscriptionDatabaseEntity", _columnsUserSubscriptionDatabaseEntity, _foreignKeysUserSubscriptionDatabaseEntity, _indicesUserSubscriptionDatabaseEntity);
                final w4.e_2 _existingUserSubscriptionDatabaseEntity = w4.e_2.a(db, "UserSubscriptionDatabaseEntity");
                if (!_infoUserSubscriptionDatabaseEntity.equals(_existingUserSubscriptionDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "UserSubscriptionDatabaseEntity(ru.altavan.core_database.api.entity.UserSubscriptionDatabaseEntity).\n"
                            + " Expected:\n" + _infoUserSubscriptionDatabaseEntity + "\n"
                            + " Found:\n" + _existingUserSubscriptionDatabaseEntity);
                }
                // Capacity 5 matches the five VehicleModelDatabaseEntity columns. Here type is
                // INTEGER, unlike the TEXT type column in UserSubscriptionDatabaseEntity.
                final HashMap<String, w4.e_2.a_2> _columnsVehicleModelDatabaseEntity = new HashMap<String, w4.e_2.a_2>(5);
                _columnsVehicleModelDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsVehicleModelDatabaseEntity.put("name", new w4.e_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsVehicleModelDatabaseEntity.put("type", new w4.e_2.a_2("type", "INTEGER", false, 0, null, 1));
                _columnsVehicleModelDatabaseEntity.put("imgUrl", new w4.e_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
                _columnsVehicleModelDatabaseEntity.put("displayName", new w4.e_2.a_2("displayName", "TEXT", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysVehicleModelDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesVehicleModelDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoVehicleModelDatabaseEntity = new w4.e_2("VehicleModelDatabaseEntity", _columnsVehicleModelDatabaseEntity, _foreignKeysVehicleModelDatabaseEntity, _indicesVehicleModelDatabaseEntity);
                final w4.e_2 _existingVehicleModelDatabaseEntity = w4.e_2.a(db, "VehicleModelDatabaseEntity");
                if (!_infoVehicleModelDatabaseEntity.equals(_existingVehicleModelDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "VehicleModelDatabaseEntity(ru.altavan.core_database.api.entity.VehicleModelDatabaseEntity).\n"
                            + " Expected:\n" + _infoVehicleModelDatabaseEntity + "\n"
                            + " Found:\n" + _existingVehicleModelDatabaseEntity);
                }
                // key, enabled, defaultName and featureName are NOT NULL in the CREATE statement
                // and carry true. parameters is the only nullable column.
                final HashMap<String, w4.e_2.a_2> _columnsTestToggleDatabaseEntity = new HashMap<String, w4.e_2.a_2>(6);
                _columnsTestToggleDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsTestToggleDatabaseEntity.put("key", new w4.e_2.a_2("key", "TEXT", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("enabled", new w4.e_2.a_2("enabled", "INTEGER", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("defaultName", new w4.e_2.a_2("defaultName", "TEXT", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("featureName", new w4.e_2.a_2("featureName", "TEXT", true, 0, null, 1));
                _columnsTestToggleDatabaseEntity.put("parameters", new w4.e_2.a_2("parameters", "TEXT", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysTestToggleDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesTestToggleDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoTestToggleDatabaseEntity = new w4.e_2("TestToggleDatabaseEntity", _columnsTestToggleDatabaseEntity, _foreignKeysTestToggleDatabaseEntity, _indicesTestToggleDatabaseEntity);
                final w4.e_2 _existingTestToggleDatabaseEntity = w4.e_2.a(db, "TestToggleDatabaseEntity");
                if (!_infoTestToggleDatabaseEntity.equals(_existingTestToggleDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "TestToggleDatabaseEntity(ru.altavan.core_database.api.entity.TestToggleDatabaseEntity).\n"
                            + " Expected:\n" + _infoTestToggleDatabaseEntity + "\n"
                            + " Found:\n" + _existingTestToggleDatabaseEntity);
                }
                // Capacity 6 matches the six PromoSubscriptionDatabaseEntity columns. Apart from
                // id, every column is nullable.
                final HashMap<String, w4.e_2.a_2> _columnsPromoSubscriptionDatabaseEntity = new HashMap<String, w4.e_2.a_2>(6);
                _columnsPromoSubscriptionDatabaseEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("promoEndOrderText", new w4.e_2.a_2("promoEndOrderText", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("promoText", new w4.e_2.a_2("promoText", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("subscriptionType", new w4.e_2.a_2("subscriptionType", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("userSubscriptionId", new w4.e_2.a_2("userSubscriptionId", "TEXT", false, 0, null, 1));
                _columnsPromoSubscriptionDatabaseEntity.put("webViewLink", new w4.e_2.a_2("webViewLink", "TEXT", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysPromoSubscriptionDatabaseEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesPromoSubscriptionDatabaseEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoPromoSubscriptionDatabaseEntity = new w4.e_2("PromoSubscriptionDatabaseEntity", _columnsPromoSubscriptionDatabaseEntity, _foreignKeysPromoSubscriptionDatabaseEntity, _indicesPromoSubscriptionDatabaseEntity);
                final w4.e_2 _existingPromoSubscriptionDatabaseEntity = w4.e_2.a(db, "PromoSubscriptionDatabaseEntity");
                if (!_infoPromoSubscriptionDatabaseEntity.equals(_existingPromoSubscriptionDatabaseEntity)) {
                    return new u4.t_2.c_2(false, "PromoSubscriptionDatabaseEntity(ru.altavan.core_database.api.entity.PromoSubscriptionDatabaseEntity).\n"
                            + " Expected:\n" + _infoPromoSubscriptionDatabaseEntity + "\n"
                            + " Found:\n" + _existingPromoSubscriptionDatabaseEntity);
                }
                // Capacity 17 matches the seventeen columns. pricePeriods, information and paid
                // are the non-key columns marked true, matching their NOT NULL declarations.
                final HashMap<String, w4.e_2.a_2> _columnsAvailableSubscriptionEntity = new HashMap<String, w4.e_2.a_2>(17);
                _columnsAvailableSubscriptionEntity.put("id", new w4.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsAvailableSubscriptionEntity.put("customerSubscriptionId", new w4.e_2.a_2("customerSubscriptionId", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("webViewLink", new w4.e_2.a_2("webViewLink", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("advertisingLink", new w4.e_2.a_2("advertisingLink", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("code", new w4.e_2.a_2("code", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("shortDescription", new w4.e_2.a_2("shortDescription", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("longDescription", new w4.e_2.a_2("longDescription", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("promoDescription", new w4.e_2.a_2("promoDescription", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("pricePeriods", new w4.e_2.a_2("pricePeriods", "TEXT", true, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("priceInfo", new w4.e_2.a_2("priceInfo", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("information", new w4.e_2.a_2("information", "TEXT", true, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("saleInfo", new w4.e_2.a_2("saleInfo", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("provider", new w4.e_2.a_2("provider", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("canChangePeriod", new w4.e_2.a_2("canChangePeriod", "INTEGER", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("paid", new w4.e_2.a_2("paid", "INTEGER", true, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("paidPeriod", new w4.e_2.a_2("paidPeriod", "TEXT", false, 0, null, 1));
                _columnsAvailableSubscriptionEntity.put("freezeDays", new w4.e_2.a_2("freezeDays", "INTEGER", false, 0, null, 1));
                final HashSet<w4.e_2.c_2> _foreignKeysAvailableSubscriptionEntity = new HashSet<w4.e_2.c_2>(0);
                final HashSet<w4.e_2.e_3> _indicesAvailableSubscriptionEntity = new HashSet<w4.e_2.e_3>(0);
                final w4.e_2 _infoAvailableSubscriptionEntity = new w4.e_2("AvailableSubscriptionEntity", _columnsAvailableSubscriptionEntity, _foreignKeysAvailableSubscriptionEntity, _indicesAvailableSubscriptionEntity);
                final w4.e_2 _existingAvailableSubscriptionEntity = w4.e_2.a(db, "AvailableSubscriptionEntity");
                if (!_infoAvailableSubscriptionEntity.equals(_existingAvailableSubscriptionEntity)) {
                    return new u4.t_2.c_2(false, "AvailableSubscriptionEntity(ru.altavan.core_database.api.entity.AvailableSubscriptionEntity).\n"
                            + " Expected:\n" + _infoAvailableSubscriptionEntity + "\n"
                            + " Found:\n" + _existingAvailableSubscriptionEntity);
                }
                // This line is reached only when all ten tables matched. The message is null
                // because there is no mismatch to report.
                return new u4.t_2.c_2(true, null);
            }
        }, "3680a192c84f9ec2d28f5a0c10a07eb0", "24a014a9522c3f5bb239cda6d6155b57");
        final y4.h_2.b_2 _sqliteConfig = y4.h_2.b_2.a(configuration.a)
                .c(configuration.b)
                .b(_openCallback)
                .a();
        final y4.h_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected androidx.room.InvalidationTracker h() {
        // Both maps are empty because no table has a shadow table and no views are declared. The
        // ten names that follow must be exactly the tables created in a. A table left out gets no
        // change notifications from the InvalidationTracker.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "AcquiringDatabaseEntity", "BankCardDatabaseEntity", "ProfileBonusesDatabaseEntity", "ProfileDatabaseEntity", "SplashMessageDatabaseEntity", "UserSubscriptionDatabaseEntity", "VehicleModelDatabaseEntity", "TestToggleDatabaseEntity", "PromoSubscriptionDatabaseEntity", "AvailableSubscriptionEntity");
    }

    /**
     * f empties all ten entity tables but keeps the tables themselves and the stored text in
     * room_master_table.
     */
    @Override
    public void f() {
        super.c();
        final y4.g_2 _db = super.o().u1();
        // Everything in finally runs even if a DELETE throws, so j(), the checkpoint and the
        // VACUUM check always follow e().
        try {
            super.e();
            // No table declares a foreign key, so the order of these DELETE statements carries no
            // constraint. room_master_table is not in this list, and its row survives.
            _db.j("DELETE FROM `AcquiringDatabaseEntity`");
            _db.j("DELETE FROM `BankCardDatabaseEntity`");
            _db.j("DELETE FROM `ProfileBonusesDatabaseEntity`");
            _db.j("DELETE FROM `ProfileDatabaseEntity`");
            _db.j("DELETE FROM `SplashMessageDatabaseEntity`");
            _db.j("DELETE FROM `UserSubscriptionDatabaseEntity`");
            _db.j("DELETE FROM `VehicleModelDatabaseEntity`");
            _db.j("DELETE FROM `TestToggleDatabaseEntity`");
            _db.j("DELETE FROM `PromoSubscriptionDatabaseEntity`");
            _db.j("DELETE FROM `AvailableSubscriptionEntity`");
            super.C();
        } finally {
            super.j();
            _db.y1("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. So VACUUM is kept out of the try
            // body, runs after j(), and runs only when J1() returns false.
            if (!_db.J1()) {
                _db.j("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<v4.a_2> k(@NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
        // A new empty list is returned on every call, and the autoMigrationSpecs argument is never
        // read.
        return new ArrayList<v4.a_2>();
    }

    @Override
    @NonNull
    public Set<Class<Object>> q() {
        // A new empty set is returned on every call.
        return new HashSet<Class<Object>>();
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> r() {
        // Type converters required by each DAO implementation
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO interface maps to whatever its Impl's getRequiredConverters returns. A DAO
        // added to this class gets no entry here unless one is added by hand.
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
     * This is double-checked lazy creation. The unlocked read serves every call after the first.
     * The second null test under the lock means racing threads still create only one
     * AcquiringDaoImpl. Because the field is volatile, a thread that reads it outside the lock
     * sees a fully constructed object.
     */
    @Override
    public AcquiringDao getAcquiringDao() {
        if (_acquiringDao != null) {
            return _acquiringDao;
        } else {
            synchronized (this) {
                if (_acquiringDao == null) {
                    _acquiringDao = new AcquiringDaoImpl(this);
                }
                return _acquiringDao;
            }
        }
    }

    /**
     * Same double-checked creation as getAcquiringDao, locking on this.
     */
    @Override
    public AvailableSubscriptionDao getAvailableSubscriptionDao() {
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

    /**
     * Same double-checked creation, locking on this. The field is _cardDao, though the type is
     * BankCardDao.
     */
    @Override
    public BankCardDao getCardDao() {
        if (_cardDao != null) {
            return _cardDao;
        } else {
            synchronized (this) {
                if (_cardDao == null) {
                    _cardDao = new BankCardDaoImpl(this);
                }
                return _cardDao;
            }
        }
    }

    /**
     * Same double-checked creation. This getter returns the ProfileBonusesDao.
     */
    @Override
    public ProfileBonusesDao getConfigDao() {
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

    /**
     * Same double-checked creation. This getter returns the ProfileDao.
     */
    @Override
    public ProfileDao getFlagDao() {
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

    /**
     * Same double-checked creation. This getter returns the PromoSubscriptionDao.
     */
    @Override
    public PromoSubscriptionDao getUserDao() {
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

    /**
     * Same double-checked creation. This getter returns the SplashMessageDao.
     */
    @Override
    public SplashMessageDao getTripDao() {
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

    /**
     * Same double-checked creation. This getter returns the TestToggleDao.
     */
    @Override
    public TestToggleDao getOrderDao() {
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

    /**
     * Same double-checked creation. This getter returns the UserSubscriptionDao.
     */
    @Override
    public UserSubscriptionDao getStationDao() {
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

    /**
     * Same double-checked creation. This getter returns the VehicleModelDao.
     */
    @Override
    public VehicleModelDao getTariffDao() {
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
