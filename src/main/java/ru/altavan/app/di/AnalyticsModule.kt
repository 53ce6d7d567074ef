/*
 * Declares a Koin module binding ActivationAnalytics to one shared ActivationAnalyticsImpl whose
 * two constructor arguments Koin resolves by type.
 */
package ru.altavan.app.di

import org.koin.dsl.module
import ru.altavan.app.analytics.activation.ActivationAnalytics
import ru.altavan.app.analytics.activation.ActivationAnalyticsImpl

class AnalyticsModule {

    val module = module {
        single<ActivationAnalytics> { ActivationAnalyticsImpl(get(), get()) }
    }
}
