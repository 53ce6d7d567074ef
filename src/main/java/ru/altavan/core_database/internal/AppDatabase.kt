/*
 * Declares the app's Room database: each of its ten abstract accessors returns one DAO, and Room's
 * generated subclass supplies their implementations, so callers get DAOs through a database
 * instance rather than constructing them.
 */
package ru.altavan.core_database.internal

import androidx.room.RoomDatabase

import dao.AcquiringDao
import dao.AvailableSubscriptionDao
import dao.BankCardDao
import dao.ProfileBonusesDao
import dao.ProfileDao
import dao.PromoSubscriptionDao
import dao.SplashMessageDao
import dao.TestToggleDao
import dao.UserSubscriptionDao
import dao.VehicleModelDao

/**
 * The class stays abstract so Room can generate the concrete class; adding a DAO means adding
 * another abstract accessor here.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun acquiringDao(): AcquiringDao

    abstract fun availableSubscriptionDao(): AvailableSubscriptionDao

    abstract fun bankCardDao(): BankCardDao

    abstract fun profileBonusesDao(): ProfileBonusesDao

    abstract fun profileDao(): ProfileDao

    abstract fun promoSubscriptionDao(): PromoSubscriptionDao

    abstract fun splashMessageDao(): SplashMessageDao

    abstract fun testToggleDao(): TestToggleDao

    abstract fun userSubscriptionDao(): UserSubscriptionDao

    abstract fun vehicleModelDao(): VehicleModelDao

}
