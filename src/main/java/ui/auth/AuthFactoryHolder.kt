/*
 * Builds the auth view model factory from the shared PaySdk instance, creating a BindingFlowImpl
 * from its pay component and config.
 */
package ui.auth

import app.analytics.events.BindingFlowImpl
import ru.telvolin.paysdk.PaySdk

internal object AuthFactoryHolder {
    fun createAuthViewModelFactory(): AuthViewModelFactory {
        return AuthViewModelFactory(PaySdk.instance.serializer, BindingFlowImpl(PaySdk.instance.payComponent, PaySdk.instance.config))
    }
}
