/*
 * Assembles a PaySessionViewModelFactory from use cases built on PaySdk.instance's config,
 * payComponent and serializer, and passes some PaySdk.instance members straight through as
 * dependencies. Each call creates new use case objects, while the PaySdk.instance members
 * themselves are reused.
 */
package session3

import android.content.Context
import app.analytics.events.BindingFlowImpl
import app.analytics.events.AuthSessionLoader
import app.analytics.events.BillPaymentInteractor
import app.analytics.events.MetricsPushHandlerImpl
import app.analytics.events.SessionInfoSourceImpl
import app.analytics.events.SessionTracker
import app.analytics.events.ShareDataHolder
import pay.theme.SessionSourceImpl
import pay.theme.ThemeTransformerImpl
import ru.telvolin.paysdk.PaySdk
import theme2.SharedThemeCache

object ViewModelFactoryProvider {

    /**
     * Only themeUseCase uses the given context, through SharedThemeCache; every other argument
     * comes from PaySdk.instance, which must expose config, payComponent, payRepository and
     * serializer when this runs.
     */
    fun createViewModelFactory(context: Context): PaySessionViewModelFactory {
        // The arguments are named, so their order here need not match the factory constructor;
        // payComponent fills shareDataRepository as well as several appSession and payDependencies
        // slots.
        return PaySessionViewModelFactory(
            simpleInitRefillUseCase = SessionTracker(
                sdk = PaySdk.instance.config,
                payDependencies = PaySdk.instance.payComponent
            ),
            simpleServicesUseCase = BillPaymentInteractor(
                sdk = PaySdk.instance.config,
                payDependencies = PaySdk.instance.payComponent
            ),
            sessionInfoUseCase = AuthSessionLoader(
                sdk = PaySdk.instance.config,
                payDependencies = PaySdk.instance.payComponent
            ),
            shareDataRepository = PaySdk.instance.payComponent,
            analyticsUseCase = PaySdk.instance.payRepository,
            servicesDescriptionInfoUseCase = ShareDataHolder(
                appSession = PaySdk.instance.payComponent
            ),
            metricPushEvent = PaySdk.instance.serializer,
            sharedMetricsUseCase = MetricsPushHandlerImpl(
                jsonHelper = PaySdk.instance.serializer,
                payDependencies = PaySdk.instance.payComponent
            ),
            userAuthInfoUseCase = SessionSourceImpl(PaySdk.instance.config),
            authUseCase = BindingFlowImpl(
                appSession = PaySdk.instance.payComponent, PaySdk.instance.config
            ),
            getSdkUiTheme = SessionInfoSourceImpl(PaySdk.instance.config),
            themeUseCase = ThemeTransformerImpl(
                pref = SharedThemeCache(context)
            )
        )
    }
}
