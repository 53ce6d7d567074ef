/*
 * Declares three PromoRepository implementations that only hold their constructor arguments as
 * public vals; none overrides or adds behaviour.
 */
package app.promo.usecase

import analytics.AnalyticsTracker
import android.app.Application
import app.promo.api.PromoRepository
import core.subscription.UserPreferences
import ru.altavan.core_flagr.api.FlagrConfigRepository

// The promo sources VelviTixModule binds, each built from what the module hands it.

class PromoAvailabilityUseCase(
    val application: Application,
    val flagrConfigRepository: FlagrConfigRepository,
    val userPreferences: UserPreferences,
) : PromoRepository

/**
 * It has the same constructor as PromoAvailabilityUseCase; the two differ only in type.
 */
class PromoEligibilityUseCase(
    val application: Application,
    val flagrConfigRepository: FlagrConfigRepository,
    val userPreferences: UserPreferences,
) : PromoRepository

/**
 * It differs from the two above only in also taking an AnalyticsTracker.
 */
class PromoRules(
    val application: Application,
    val flagrConfigRepository: FlagrConfigRepository,
    val userPreferences: UserPreferences,
    val analyticsTracker: AnalyticsTracker,
) : PromoRepository
