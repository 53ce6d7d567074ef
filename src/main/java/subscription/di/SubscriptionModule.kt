/*
 * Builds the Koin module that wires the subscription feature: routing, the active-subscription
 * checker, analytics trackers and the view models for selecting, managing, buying, processing and
 * retaining subscriptions. registerDefinitions binds each type to a private provide function. Each
 * of those functions pulls its dependencies from the resolving Scope and reads caller-supplied
 * values from the ParametersHolder by position. The single definitions are shared, so
 * SubscriptionManagementAnalytics and SubscriptionManagementViewModel both receive the one
 * SubscriptionActiveChecker. The factory definitions build a new object on every resolution.
 */
package subscription.di

import android.app.Application
import analytics.AnalyticsLogger
import app.analytics2.SubscriptionScreenTracker
import app.auth3.MelsaLioService
import app.cards.CardsRepository
import cashback.MtsCashbackRepository
import app.common.AnalyticsRepository
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.subscription.buy.SubscriptionBuyViewModel as SubscriptionBuyBottomSheetViewModel
import app.subscription.nav.SubscriptionNavigatorImpl
import app.subscription4.SubscriptionTier
import configuration.api.FlagrSettings
import core.cards.ReceiptSource
import core.subscription.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import ru.altavan.feature_subscription.impl.presentation.purchase_processing.PurchaseProcessingViewModel
import subscription.SubscriptionViewModel
import subscription.api.ProcessingType
import subscription.api.SubscriptionBuyRouter
import subscription.cancel.state.SubscriptionRetentionViewModel
import subscription.management.SubscriptionActiveChecker
import subscription.management.SubscriptionManagementAnalytics
import subscription.management.SubscriptionManagementViewModel
import subscription.purchase.SubscriptionBuyViewModel
import subscription.sheet.SheetViewModel

/**
 * Each instance builds its own Module, so the app must load exactly one instance's module into
 * Koin to avoid duplicate definitions for the same types.
 */
class SubscriptionModule {
    /**
     * The module block runs once, when the instance is created, and only records the definitions.
     * The provide functions run later, each time Koin resolves one of the bound types.
     */
    val module: Module = module { registerDefinitions(this) }

    // Definitions are registered the same way Koin's factory/single/viewModel DSL does inline.
    private fun registerDefinitions(module: Module) {
        // Inside each definition lambda, this is the resolving Scope and params holds the values
        // the caller passed in. Both are forwarded unchanged to the provide function.
        module.factory<SubscriptionBuyRouter> { params: ParametersHolder ->
                provideConfigRepository(
                    this,
                    params
                )
            }

        // Registered as single, so every injection in this Koin container shares one
        // SubscriptionActiveChecker, including the ones in provideDetailsRepository and
        // provideMainViewModel.
        module.single<SubscriptionActiveChecker> { params: ParametersHolder ->
                provideSingleFeatureA(
                    this,
                    params
                )
            }

        // A single, so every screen reports through the same tracker and AnalyticsLogger.
        module.single<SubscriptionScreenTracker> { params: ParametersHolder ->
                provideDataSource(
                    this,
                    params
                )
            }

        // A single built on top of the shared SubscriptionActiveChecker. The management view model
        // receives this same instance.
        module.single<SubscriptionManagementAnalytics> { params: ParametersHolder ->
                provideDetailsRepository(
                    this,
                    params
                )
            }

        // The view model definitions use factory rather than Koin's viewModel DSL, so Koin returns
        // a new object each time. Keeping one per screen is up to the caller.
        module.factory<SubscriptionViewModel> { params: ParametersHolder ->
                provideSelectViewModel(
                    this,
                    params
                )
            }

        // The caller must pass the subscription id String as parameter 0.
        module.factory<SubscriptionManagementViewModel> { params: ParametersHolder ->
                provideMainViewModel(
                    this,
                    params
                )
            }

        // The caller must pass a SubscriptionTier at index 0 and a PurchaseScenario at index 1.
        module.factory<SubscriptionBuyViewModel> { params: ParametersHolder ->
                provideBuyViewModel(
                    this,
                    params
                )
            }

        // Bound under the alias for app.subscription.buy.SubscriptionBuyViewModel. The alias keeps
        // it distinct from subscription.purchase.SubscriptionBuyViewModel, which is bound above.
        module.factory<SubscriptionBuyBottomSheetViewModel> { params: ParametersHolder ->
                provideBuyBottomSheetViewModel(
                    this,
                    params
                )
            }

        // Needs five positional parameters; see providePurchaseProcessingViewModel.
        module.factory<PurchaseProcessingViewModel> { params: ParametersHolder ->
                providePurchaseProcessingViewModel(
                    this,
                    params
                )
            }

        // Ignores its parameters and creates a fresh SheetViewModel.
        module.factory<SheetViewModel> { params: ParametersHolder ->
                provideSheetViewModel(
                    this,
                    params
                )
            }

        // The caller must pass the subscription id String as parameter 0.
        module.factory<SubscriptionRetentionViewModel> { params: ParametersHolder ->
                provideProcessingViewModel(
                    this,
                    params
                )
            }
    }

    /**
     * Despite its name, this returns the router used for subscription purchase navigation, backed
     * by SubscriptionNavigatorImpl.
     */
    private fun provideConfigRepository(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionBuyRouter {
        // Passing null for qualifier and parameters resolves the default unqualified FlagrSettings
        // definition. The same pattern is used for every scope.get below.
        return SubscriptionNavigatorImpl(scope.get(FlagrSettings::class, null, null))
    }

    private fun provideSingleFeatureA(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionActiveChecker {
        // Takes no dependencies, which is why the shared single needs no wiring.
        return SubscriptionActiveChecker()
    }

    /**
     * Builds the retention view model from the id the caller supplies plus two shared
     * dependencies. The tracker is the single registered above.
     */
    private fun provideProcessingViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): SubscriptionRetentionViewModel {
        // elementAt reads by position: the first value given when the view model is requested must
        // be the id String.
        val subscriptionId = parameters.elementAt<String>(0, String::class)
        val subscriptionInteractor = scope.get<SubscriptionRepository2>(SubscriptionRepository2::class, null, null)
        val analyticsManager = scope.get<SubscriptionScreenTracker>(SubscriptionScreenTracker::class, null, null)
        return SubscriptionRetentionViewModel(
            subscriptionId = subscriptionId,
            subscriptionInteractor = subscriptionInteractor,
            analyticsManager = analyticsManager
        )
    }

    private fun provideDataSource(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionScreenTracker {
        // Wraps the unqualified AnalyticsLogger, which must be defined in some loaded module.
        return SubscriptionScreenTracker(scope.get(AnalyticsLogger::class, null, null))
    }

    /**
     * Assembles the shared management analytics. Its constructor takes arguments by position in
     * the order repository, checker, cards, logger, so reordering this call would swap arguments.
     */
    private fun provideDetailsRepository(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SubscriptionManagementAnalytics {
        // Resolving the single here creates the checker on first use if no other definition has
        // done so yet.
        val singleFeature =
            scope.get<SubscriptionActiveChecker>(SubscriptionActiveChecker::class, null, null)
        val subscriptionsInteractor =
            scope.get<SubscriptionRepository2>(SubscriptionRepository2::class, null, null)
        val cardsInteractor = scope.get<CardInteractor>(CardInteractor::class, null, null)
        val analyticsLogger = scope.get<AnalyticsLogger>(AnalyticsLogger::class, null, null)
        return SubscriptionManagementAnalytics(
            subscriptionsInteractor, singleFeature, cardsInteractor, analyticsLogger
        )
    }

    private fun provideSelectViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): SubscriptionViewModel {
        // For example, with parametersOf("42") the id here is "42". The receipt source comes from
        // the container.
        val subscriptionId = parameters.elementAt<String>(0, String::class)
        return SubscriptionViewModel(
            subscriptionId = subscriptionId,
            subscriptionInteractor = scope.get<SubscriptionRepository2>(SubscriptionRepository2::class, null, null),
            receiptRepository = scope.get<ReceiptSource>(ReceiptSource::class, null, null)
        )
    }

    /**
     * Wires the management screen from the id parameter and thirteen container dependencies. Every
     * argument is passed by name, so reordering the lines is harmless. The constructor's parameter
     * names differ from the local names, for example singleFeature goes into
     * subscriptionManagementInteractor.
     */
    private fun provideMainViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): SubscriptionManagementViewModel {
        val subscriptionId = parameters.elementAt<String>(0, String::class)
        // androidApplication() works only if Koin was started with an Android context; otherwise
        // resolving this view model fails.
        val application = scope.androidApplication()
        val subscriptionInteractor = scope.get<SubscriptionRepository2>(SubscriptionRepository2::class, null, null)
        val subscriptionFreezeRepository = scope.get<SubscriptionFreezeRepository>(SubscriptionFreezeRepository::class, null, null)
        val logger = scope.get<Logger>(Logger::class, null, null)
        val singleFeature = scope.get<SubscriptionActiveChecker>(SubscriptionActiveChecker::class, null, null)
        val cardsInteractor = scope.get<CardInteractor>(CardInteractor::class, null, null)
        val receiptSource = scope.get<ReceiptSource>(ReceiptSource::class, null, null)
        val analyticsRepository = scope.get<AnalyticsRepository>(AnalyticsRepository::class, null, null)
        val bonusRepository = scope.get<MtsCashbackRepository>(MtsCashbackRepository::class, null, null)
        val configRepository = scope.get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null)
        val partnerAuthRepository = scope.get<MelsaLioService>(MelsaLioService::class, null, null)
        val availableSubscriptionsMapper = scope.get<SubscriptionMapper>(SubscriptionMapper::class, null, null)
        // Uses the same single as every other SubscriptionManagementAnalytics injection, so events
        // share one SubscriptionActiveChecker.
        val analytics = scope.get<SubscriptionManagementAnalytics>(SubscriptionManagementAnalytics::class, null, null)
        return SubscriptionManagementViewModel(
            application = application,
            subscriptionId = subscriptionId,
            subscriptionInteractor = subscriptionInteractor,
            subscriptionFreezeInteractor = subscriptionFreezeRepository,
            subscriptionManagementInteractor = singleFeature,
            logger = logger,
            cardInteractor = cardsInteractor,
            receiptRepository = receiptSource,
            pushWooshEventsRepository = analyticsRepository,
            mtsCashbackRepository = bonusRepository,
            flagrConfigRepository = configRepository,
            melsaLioRepository = partnerAuthRepository,
            availableSubscriptionsMapper = availableSubscriptionsMapper,
            analyticsInteractor = analytics
        )
    }

    /**
     * Reads two parameters by index: the tier at index 0 and the purchase scenario at index 1.
     * Passing them in the wrong order breaks resolution or hands over mismatched values.
     */
    private fun provideBuyViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): SubscriptionBuyViewModel {
        return SubscriptionBuyViewModel(
            selectedSubscriptionType = parameters.elementAt<SubscriptionTier>(0, SubscriptionTier::class),
            purchaseScenario = parameters.elementAt<SubscriptionBuyRequestBody.PurchaseScenario>(1, SubscriptionBuyRequestBody.PurchaseScenario::class),
            application = scope.get<Application>(Application::class, null, null),
            flagrConfigRepository = scope.get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            cardsRepository = scope.get<CardsRepository>(CardsRepository::class, null, null),
            logger = scope.get<Logger>(Logger::class, null, null),
            availableSubscriptionsMapper = scope.get<SubscriptionMapper>(SubscriptionMapper::class, null, null),
            subscriptionInteractor = scope.get<SubscriptionRepository2>(SubscriptionRepository2::class, null, null)
        )
    }

    /**
     * Only the argument object comes from the caller. The remaining eight dependencies come from
     * the container, including both subscription repository types.
     */
    private fun provideBuyBottomSheetViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): SubscriptionBuyBottomSheetViewModel {
        // The argument at index 0 carries the bottom sheet's input as a
        // SubscriptionBuyBottomSheetArgument.
        return SubscriptionBuyBottomSheetViewModel(
            argument = parameters.elementAt<SubscriptionBuyBottomSheetArgument>(
                0,
                SubscriptionBuyBottomSheetArgument::class
            ),
            application = scope.get<Application>(Application::class, null, null),
            encryptedSettingsRepository = scope.get<UserPreferences>(UserPreferences::class, null, null),
            subscriptionRepository = scope.get<SubscriptionRepository>(SubscriptionRepository::class, null, null),
            subscriptionInteractor = scope.get<SubscriptionRepository2>(SubscriptionRepository2::class, null, null),
            flagrConfigRepository = scope.get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            cardInteractor = scope.get<CardInteractor>(CardInteractor::class, null, null),
            logger = scope.get<Logger>(Logger::class, null, null),
            availableSubscriptionsMapper = scope.get<SubscriptionMapper>(SubscriptionMapper::class, null, null)
        )
    }

    private fun providePurchaseProcessingViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): PurchaseProcessingViewModel {
        // Expects five parameters in a fixed order, for example parametersOf(id, processingType,
        // typeName, scenario, period). Here id becomes subscriptionId at index 0 and period
        // becomes durationPeriod at index 4. subscriptionInteractor and mtsCashbackRepository use
        // the reified get(), which infers its type from the constructor parameter.
        return PurchaseProcessingViewModel(
            subscriptionId = parameters.elementAt<String>(
                0,
                String::class
            ),
            processingType = parameters.elementAt<ProcessingType>(
                1,
                ProcessingType::class
            ),
            subscriptionType = parameters.elementAt<String>(2, String::class),
            purchaseScenario = parameters.elementAt<SubscriptionBuyRequestBody.PurchaseScenario>(
                3, SubscriptionBuyRequestBody.PurchaseScenario::class),
            durationPeriod = parameters.elementAt<DurationPeriod>(4, DurationPeriod::class),
            subscriptionInteractor = scope.get(),
            mtsCashbackRepository = scope.get(),
            flagrConfigRepository = scope.get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            analyticsLogger = scope.get<AnalyticsLogger>(AnalyticsLogger::class, null, null)
        )
    }

    private fun provideSheetViewModel(
        scope: Scope,
        parameters: ParametersHolder
    ): SheetViewModel {
        // Has no constructor dependencies, so the scope and parameters go unused.
        return SheetViewModel()
    }

}
