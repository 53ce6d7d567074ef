/*
 * Registers the auth feature's objects in a Koin container so that screens and services can ask
 * for them by type instead of building them. View models are declared with viewModel blocks that
 * take the runtime values a caller supplies, such as screen arguments and flags. Helpers that
 * should not share state are declared with factory, and services whose one instance is shared are
 * declared with single. Every other dependency is resolved by get(), so each requested type must
 * be registered somewhere in the same container before the first request.
 */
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
import ru.altavan.core_network.api.entity.BuildConfig
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * The module lambda captures config and hands the same instance to SmsAuthFlow2, SessionManager
 * and MelsaLioInteractor.
 */
class AuthModule(
    private val config: BuildConfig
) {

    /**
     * Built when AuthModule is constructed, so each AuthModule instance yields its own Module;
     * nothing here is created until the module is loaded into Koin and a type is requested.
     */
    val moduleRef: Module = module {
        // The constructor is called positionally, so each get() resolves the type of the parameter
        // in its slot; the caller-supplied argument must stay in the fifth slot if the
        // constructor's parameters change.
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
        // The caller passes the SmsCodeArgument through parametersOf; named arguments keep the
        // wiring correct even if the constructor's parameter order changes.
        viewModel<SmsCodeViewModel> { (data: SmsCodeArgument) ->
            SmsCodeViewModel(
                smsCodeArgument = data,
                smsInteractor = get(),
                authInteractor = get(),
                userDataInteractor = get(),
                timerManager = get(),
                melvoTorInteractor = get(),
                analyticsLogger = get(),
                logger = get(),
                smsLogger = get(),
                authManager = get(),
                flagrConfigRepository = get(),
                featureTogglerInteractor = get(),
                profileRepository = get(),
                pushWooshRepository = get()
            )
        }
        viewModel<MelsaLioViewModel> { (data: MelsaLioArgument) ->
            MelsaLioViewModel(
                argument = data,
                userDataInteractor = get(),
                melsaLioInteractor = get(),
                flagrConfigRepository = get(),
                featureTogglerInteractor = get(),
                melvoTorInteractor = get(),
                logger = get(),
                authManager = get(),
                profileRepository = get(),
                pushWooshRepository = get()
            )
        }
        // Parameters are destructured by position, so callers must pass the stage first and the
        // Boolean second; passing them in another order or with other types fails when the view
        // model is resolved.
        viewModel<CyviRioAuthViewModel> { (data: PridaViaStageArgument, fromLeading: Boolean) ->
            CyviRioAuthViewModel(
                verificationStage = data,
                isFromLeading = fromLeading,
                flagrConfigRepository = get(),
                analyticsLogger = get(),
                logger = get(),
                pridaViaRepository = get(),
                cyviRioUrlInteractor = get()
            )
        }
        // Takes three caller values in this order: stage, a String handed to the constructor as
        // code, then the Boolean; all three must be supplied on each request.
        viewModel<PridaViaViewModel> { (data: PridaViaStageArgument, entryOrigin: String, fromLeading: Boolean) ->
            PridaViaViewModel(
                verificationStage = data,
                code = entryOrigin,
                isFromLeading = fromLeading,
                flagrConfigRepository = get(),
                cyviRioUrlInteractor = get(),
                pridaViaRepository = get(),
                profileInteractor = get(),
                dataStoreRepository = get()
            )
        }
        // The PridaViaInfoArgument comes from the caller; the other two dependencies come from the
        // container.
        viewModel<CyviRioStatusViewModel> { (data: PridaViaInfoArgument) ->
            CyviRioStatusViewModel(
                argument = data,
                flagrConfigRepository = get(),
                profileInteractor = get()
            )
        }
        // The single caller-supplied Boolean becomes isSkipScreen.
        viewModel<CyviRioPromoViewModel> { (data: Boolean) ->
            CyviRioPromoViewModel(
                isSkipScreen = data,
                flagrConfigRepository = get(),
                analyticsLogger = get(),
                profileInteractor = get(),
                dataStoreRepository = get()
            )
        }
        // With factory, each injection gets a new instance, so no state is shared between users.
        factory<DeeplinkRedirectResolver> {
            DeeplinkRedirectResolver(get())
        }
        // Binds the AuthNavigator type to AuthFragmentNavigator, so anything asking for
        // AuthNavigator receives that implementation.
        factory<AuthNavigator> {
            AuthFragmentNavigator(get())
        }
        // phoneNumberUtil resolves to the PhoneNumberUtil single declared below; this works
        // because lookup happens at request time, not in the order of declarations.
        factory<PhoneNumberManager> {
            PhoneNumberManager(
                phoneNumberUtil = get(),
                datastoreRepository = get(),
                encryptedSettingsRepository = get(),
                flagrConfigRepository = get()
            )
        }
        // A new DefaultStoreImpl is made on each request, so two consumers never see each other's
        // stored values.
        factory<DefaultStore> {
            DefaultStoreImpl()
        }
        // One instance per Koin container, created on the first request and reused after that.
        single<SmsAuthFlow2> {
            SmsAuthFlow2(
                buildConfig = config,
                smsAuthRepository = get(),
                logger = get(),
                tokenManager = get(),
                refreshTokenHandler = get()
            )
        }
        // Shared singleton; its dependencies are resolved only once, when it is first created.
        single<SmsAuthFlow> {
            SmsAuthFlow(
                flagrConfigRepository = get(),
                smsInteractor = get(),
                logger = get()
            )
        }
        // androidApplication() needs the Android context to be set when Koin starts; without it,
        // resolving SessionManager fails.
        single<SessionManager> {
            SessionManager(
                buildConfig = config,
                transportInteractor = get(),
                featureTogglerInteractor = get(),
                geolocationManager = get(),
                profileInteractor = get(),
                application = androidApplication(),
                logger = get(),
                analyticsLogger = get()
            )
        }
        // Koin calls PhoneNumberUtil.getInstance() once, on the first request, and every later request gets that same
        // result.
        single<PhoneNumberUtil> { PhoneNumberUtil.getInstance() }
        // Singleton, so every consumer shares the same interactor instance.
        single<MelsaLioInteractor> {
            MelsaLioInteractor(
                melsaLioRepository = get(),
                buildConfig = config,
                tokenManager = get(),
                refreshTokenHandler = get()
            )
        }
        // Shared singleton built from the same logger and analyticsLogger types that the other
        // loggers here use.
        single<MelsaLioAnalytics> {
            MelsaLioAnalytics(
                logger = get(),
                analyticsLogger = get()
            )
        }
        // Its analytics dependency is whatever type is registered for that constructor parameter;
        // it is resolved once, when the singleton is first created.
        single<SmsAuthLogger> {
            SmsAuthLogger(
                logger = get(),
                analytics = get()
            )
        }
        // Shared singleton built from the container's logger and analyticsLogger types.
        single<AuthAnalytics> {
            AuthAnalytics(
                logger = get(),
                analyticsLogger = get()
            )
        }
        // Singleton, so all consumers share a single EmptyStore.
        single<EmptyStore> { EmptyStore() }
    }
}
