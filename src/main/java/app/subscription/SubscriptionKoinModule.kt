/*
 * Builds the Koin module that wires the subscription repositories, a view mapper and the
 * SubscriptionDialogs implementation. defineModule registers each binding, and each binding
 * delegates to a private create function that pulls its dependencies from the resolving Scope by
 * type. Singles are built once, when first requested, while factories build a new object on every
 * request. getModule hands out the one Module built when this class is instantiated.
 */
package app.subscription

import app.pricing.DraneMexRepository
import app.pricing.SubscriptionDialogs
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

class SubscriptionKoinModule {

    /**
     * Returns the instance built once in appModule, so repeated calls give the same Module object.
     */
    fun getModule(): Module = appModule

    /**
     * The module builder runs its lambda immediately, here at construction, so every binding is
     * registered before getModule can return it.
     */
    private val appModule = module { defineModule(this) }

    /**
     * Функция для определения модуля с DI
     */
    private fun defineModule(module: Module) {
        with(module) {
            // No type argument is given, so the binding is keyed by the inferred return type,
            // SubscriptionRepository2.
            single(
                createdAtStart = false
            ) {
                createSubscriptionInfoProvider(this, it)
            }

            single<SubscriptionsPromoRepository>(
                createdAtStart = false
            ) {
                createSubscriptionPurchaseUseCase(this, it)
            }

            single<SubscriptionFreezeRepository> {
                createSubscriptionConfigProvider(this, it)
            }
            // A factory rather than a single, so each injection gets a fresh
            // SubscriptionViewMapper.
            factory<SubscriptionMapper> {
                createSubscriptionAnalytics(this, it)
            }
            single<DraneMexRepository>(
                createdAtStart = false
            ) {
                createSubscriptionStatusProvider(this, it)
            }
            // Each request gets a new BaseSubscriptionsComponentsImpl instead of a shared one.
            factory<SubscriptionDialogs> {
                createSubscriptionItems(this, it)
            }
        }
    }

    private fun createSubscriptionInfoProvider(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionRepository2 {
        // Each scope.get() resolves the type of the constructor parameter it fills; Koin throws at
        // resolution time if nothing in the graph provides that type.
        return SubscriptionInteractor(
            subscriptionRepository = scope.get (),
            flagrConfigRepository = scope.get(),
            logger = scope.get()
        )
    }

    private fun createSubscriptionStatusProvider(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): DraneMexRepository {
        return DraneMexChecker(
            subscriptionRepository = scope.get (),
            dataStoreRepository = scope.get(),
            flagrConfigRepository = scope.get ()
        )
    }

    private fun createSubscriptionConfigProvider(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionFreezeRepository {
        return SubscriptionFreezeRepositoryImpl(
            flagrConfigRepository = scope.get(),
            subscriptionRepository = scope.get()
        )
    }

    private fun createSubscriptionAnalytics(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionMapper {
        return SubscriptionViewMapper(endpointResolver = scope.get (), )
    }

    private fun createSubscriptionPurchaseUseCase(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionsPromoRepository {
        // All four dependencies are looked up in the same scope when SubscriptionsPromoRepository
        // is first requested.
        return SubscriptionPromoManager(
            flagrConfigRepository = scope.get (),
            dataStoreRepository = scope.get (),
            subscriptionRepository = scope.get (),
            lorsadexRepository = scope.get()
        )
    }

    private fun createSubscriptionItems(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionDialogs {
        return BaseSubscriptionsComponentsImpl()
    }
}
