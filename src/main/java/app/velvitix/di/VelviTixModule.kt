/*
 * Registers Koin singletons for three promo classes, each built from the Android application, a
 * FlagrConfigRepository and UserPreferences, with PromoRules also taking an AnalyticsTracker.
 * PromoRepository is then bound to a VelviTixRepository that wraps those three singletons.
 */
package app.velvitix.di

import analytics.AnalyticsTracker
import app.promo.api.PromoRepository
import app.promo.impl.VelviTixRepository
import app.promo.usecase.PromoAvailabilityUseCase
import app.promo.usecase.PromoEligibilityUseCase
import app.promo.usecase.PromoRules
import core.subscription.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository

class VelviTixModule {

    /**
     * Each single is created once per Koin container, and its get calls resolve their types from
     * that container.
     */
    val module: Module = module {
        single {
            PromoAvailabilityUseCase(
                androidApplication(),
                get<FlagrConfigRepository>(),
                get<UserPreferences>(),
            )
        }
        single {
            PromoEligibilityUseCase(
                androidApplication(),
                get<FlagrConfigRepository>(),
                get<UserPreferences>(),
            )
        }
        single {
            PromoRules(
                androidApplication(),
                get<FlagrConfigRepository>(),
                get<UserPreferences>(),
                get<AnalyticsTracker>(),
            )
        }
        // Combines all promo sources into a single repository
        single<PromoRepository> {
            // The list keeps the order availability, eligibility, rules, and each of the three
            // must be a PromoRepository for this listOf to compile.
            VelviTixRepository(
                listOf<PromoRepository>(
                    get<PromoAvailabilityUseCase>(),
                    get<PromoEligibilityUseCase>(),
                    get<PromoRules>(),
                )
            )
        }
    }
}
