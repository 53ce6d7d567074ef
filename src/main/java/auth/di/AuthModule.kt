package auth.di

import app.auth.promo.CyviRioPromoViewModel
import auth2.AuthAnalytics
import auth2.MelsaLioAnalytics
import auth2.SmsAuthLogger
import auth3.AuthViewModel
import app.phone2.DeeplinkRedirectResolver
import app.phone2.MelsaLioInteractor
import app.phone2.PhoneNumberManager
import app.phone2.SessionManager
import app.phone2.SmsAuthFlow
import app.phone2.SmsAuthFlow2
import app.store.DefaultStore
import app.store.DefaultStoreImpl
import smsconsent.EmptyStore
import auth.navigation.AuthNavigator
import auth.navigation2.AuthFragmentNavigator
import pridavia.CyviRioStatusViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_auth.impl.presentation.browserCyvirio.PridaViaViewModel
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeViewModel
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioAuthViewModel
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioViewModel
import t8.f_2

/**
 * The module lambda captures config and hands the same instance to SmsAuthFlow2, SessionManager
 * and MelsaLioInteractor.
 */
class AuthModule(
    private val config: BuildConfig
) {

    val moduleRef: Module = module {
        // AuthViewModel takes its dependencies by position, so these get() calls must follow its
        // constructor order. The caller's EnterPhoneArgument is fifth, and inserting a dependency
        // before it shifts every later slot.
        viewModel<AuthViewModel> { (argument: EnterPhoneArgument) ->
            AuthViewModel(
                get(),
                get(),
                get(),
                get(),
                argument,
                get(),
                get(),
                get(),
                get()
            )
        }
        viewModel<SmsCodeViewModel> { (data: SmsCodeArgument) ->
            SmsCodeViewModel(
                data = data,
                authUseCase = get(),
                authManager = get(),
                sessionManager = get(),
                defaultPaymentMethodStore = get(),
                paymentMethodSelector = get(),
                analyticsLogger = get(),
                authAnalytics = get(),
                loggerUseCase = get(),
                userFlowUseCase = get(),
                flagrConfigRepository = get(),
                configsUpdater = get(),
                userProfileRepository = get(),
                userSessionStore = get()
            )
        }
        viewModel<MelsaLioViewModel> { (data: MelsaLioArgument) ->
            MelsaLioViewModel(
                data = data,
                sessionManager = get(),
                authRepository = get(),
                flagrConfigRepository = get(),
                configsUpdater = get(),
                paymentMethodSelector = get(),
                authAnalytics = get(),
                userFlowUseCase = get(),
                userProfileRepository = get(),
                userSessionStore = get(),
            )
        }
        // Same positional rule applies here: the stage argument comes first, then the fromLeading
        // flag.
        viewModel<CyviRioAuthViewModel> { (data: PridaViaStageArgument, fromLeading: Boolean) ->
            CyviRioAuthViewModel(
                data = data,
                fromLeading = fromLeading,
                flagrConfigRepository = get(),
                analyticsLogger = get(),
                loggerUseCase = get(),
                flagrGateway = get(),
                nativeRedirectUseCase = get()
            )
        }
        // The injection parameters are read by position. Callers must pass parametersOf(stage,
        // entryOrigin, fromLeading) in exactly this order, or the typed destructuring fails when
        // the view model is resolved.
        viewModel<PridaViaViewModel> { (data: PridaViaStageArgument, entryOrigin: String, fromLeading: Boolean) ->
            PridaViaViewModel(
                data = data,
                entryOrigin = entryOrigin,
                fromLeading = fromLeading,
                flagrConfigRepository = get(),
                nativeRedirectUseCase = get(),
                flagrGateway = get(),
                profileRepository = get(),
                dataStoreRepository = get()
            )
        }
        viewModel<CyviRioStatusViewModel> { (data: PridaViaInfoArgument) ->
            CyviRioStatusViewModel(
                data = data,
                flagrConfigRepository = get(),
                profileRepository = get()
            )
        }
        // The only injection parameter is a bare Boolean, which callers supply through
        // parametersOf.
        viewModel<CyviRioPromoViewModel> { (data: Boolean) ->
            CyviRioPromoViewModel(
                data = data,
                flagrConfigRepository = get(),
                analyticsLogger = get(),
                profileRepository = get(),
                dataStoreRepository = get()
            )
        }
        factory<DeeplinkRedirectResolver> {
            DeeplinkRedirectResolver(get())
        }
        factory<AuthNavigator> {
            AuthFragmentNavigator(get())
        }
        factory<PhoneNumberManager> {
            PhoneNumberManager(
                phoneUtil = get(),
                appDataStore = get(),
                configRepository = get(),
                userPreferences = get()
            )
        }
        // A factory builds a new DefaultStoreImpl on every injection, so state written through one
        // instance is not seen through another. EmptyStore below is a single instead.
        factory<DefaultStore> {
            DefaultStoreImpl()
        }
        single<SmsAuthFlow2> {
            SmsAuthFlow2(
                config = config,
                authRepository = get(),
                authLogger = get(),
                authManager = get(),
                authFlowValidator = get()
            )
        }
        single<SmsAuthFlow> {
            SmsAuthFlow(
                flagrConfigRepository = get(),
                authUseCase = get(),
                authEventLogger = get()
            )
        }
        // androidApplication() resolves only when Koin was started with an Android context. As a
        // single, one SessionManager is shared by every consumer in the container.
        single<SessionManager> {
            SessionManager(
                config = config,
                analyticsLogger = get(),
                transportRepository = get(),
                configsUpdater = get(),
                locationProvider = get(),
                profileUpdateManager = get(),
                application = androidApplication(),
                authAnalytics = get()
            )
        }
        // Koin calls f_2.w() once, on the first request, and every later request gets that same
        // result.
        single<f_2> { f_2.w() }
        single<MelsaLioInteractor> {
            MelsaLioInteractor(
                apiService = get(),
                config = config,
                authManager = get(),
                userSessionStore = get()
            )
        }
        single<MelsaLioAnalytics> {
            MelsaLioAnalytics(
                logger = get(),
                analyticsLogger = get()
            )
        }
        single<SmsAuthLogger> {
            SmsAuthLogger(
                logger = get(),
                analyticsLogger = get()
            )
        }
        single<AuthAnalytics> {
            AuthAnalytics(
                logger = get(),
                analyticsLogger = get()
            )
        }
        single<EmptyStore> { EmptyStore() }
    }
}
