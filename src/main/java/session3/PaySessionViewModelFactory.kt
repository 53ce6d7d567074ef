/*
 * Builds PaySessionViewModel instances for ViewModelProvider from the twelve dependencies it
 * holds. It passes them positionally in the constructor's order, so every view model it creates
 * shares the same dependency objects.
 */
package session3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.BindingFlow
import app.analytics.events.MetricsPushHandler
import app.analytics.events.PaymentAction
import app.analytics.events.PaymentInfoSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider
import app.analytics.events.SessionInfoSource
import app.analytics.events.SessionTrackerContract
import pay.theme.SessionSource
import pay.theme.ThemeTransformers
import sharedstate.ShareDataStore

class PaySessionViewModelFactory(
    private val simpleInitRefillUseCase: SessionTrackerContract,
    private val simpleServicesUseCase: ServicesProvider,
    private val sessionInfoUseCase: PaymentInfoSource,
    private val shareDataRepository: ShareDataStore,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView,
    private val sharedMetricsUseCase: MetricsPushHandler,
    private val userAuthInfoUseCase: SessionSource,
    private val authUseCase: BindingFlow,
    private val getSdkUiTheme: SessionInfoSource,
    private val themeUseCase: ThemeTransformers,
) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom accepts PaySessionViewModel and any of its supertypes, so such a request
     * gets a new PaySessionViewModel through an unchecked cast to T; any other class reaches the
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PaySessionViewModel::class.java)) {
            return PaySessionViewModel(
                simpleInitRefillUseCase,
                simpleServicesUseCase,
                sessionInfoUseCase,
                shareDataRepository,
                analyticsUseCase,
                servicesDescriptionInfoUseCase,
                metricPushEvent,
                sharedMetricsUseCase,
                userAuthInfoUseCase,
                authUseCase,
                getSdkUiTheme,
                themeUseCase,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
