/*
 * Registers the app's repository, analytics and use-case implementations in a Koin module, so
 * callers ask for an interface and get one shared instance. Each lambda runs only when its type is
 * first requested, pulling GatewayService, StorageRepository or ConfigInteractor from the same
 * container.
 */
package ru.altavan.app.di

import org.koin.dsl.module
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.analytic.AnalyticServiceCrashlyticsImpl
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.bikes.BikesRepositoryImpl
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.config.ConfigRepositoryImpl
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.ordering.OrderingRepositoryImpl
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.repository.payment.PaymentRepositoryImpl
import ru.altavan.app.data.repository.wallet.WalletRepository
import ru.altavan.app.data.repository.wallet.WalletRepositoryImpl
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepository
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.feature_toggle.FlagrRepository
import ru.altavan.app.domain.feature_toggle.FlagrRepositoryImpl
import ru.altavan.app.ui.main.ride.activation.domain.ActivationUseCase
import ru.altavan.app.ui.main.ride.activation.domain.ActivationUseCaseImpl

class RepositoriesModule {
    /**
     * Each RepositoriesModule instance builds a new module value, and its bindings only take
     * effect once it is loaded into a Koin application.
     */
    val module = module {
        // StorageRepository is declared further down, which works because Koin resolves it lazily
        // when FlagrRepository is first created.
        single<FlagrRepository> {
            FlagrRepositoryImpl(
                get<GatewayService>(),
                get<StorageRepository>(),
                SessionInfoRepository
            )
        }
        // StorageRepositoryImpl is referenced without a call, so this binding hands out that
        // existing object instead of building one. The splash storage binding below works the same
        // way.
        single<StorageRepository> { StorageRepositoryImpl }
        single<BikesRepository> { BikesRepositoryImpl(get<GatewayService>()) }
        single<OrderingRepository> { OrderingRepositoryImpl(get<GatewayService>()) }
        single<AnalyticService> { AnalyticServiceCrashlyticsImpl() }
        single<StorageSplashRepository> { StorageSplashRepositoryHawkImpl }
        single<ConfigRepository> { ConfigRepositoryImpl() }
        single<WalletRepository> { WalletRepositoryImpl(get<GatewayService>()) }
        single<PaymentRepository> {
            PaymentRepositoryImpl(
                get<GatewayService>(),
                get<StorageRepository>()
            )
        }
        // ConfigInteractor has no definition here, so creating this use case fails unless another
        // loaded module provides it. GatewayService has the same need.
        single<ActivationUseCase> { ActivationUseCaseImpl(get<ConfigInteractor>()) }
    }
}
