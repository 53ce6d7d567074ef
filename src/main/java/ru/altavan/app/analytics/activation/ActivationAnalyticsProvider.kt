/*
 * Builds one ActivationAnalyticsImpl on first access from the shared vehicle interactor and a
 * dependency taken from the global Koin container.
 */
package ru.altavan.app.analytics.activation

import org.koin.core.context.GlobalContext
import ru.altavan.app.ui.main.map.di.VehicleInteractorProvider

object ActivationAnalyticsProvider {
  val INSTANCE: ActivationAnalytics by lazy {
    ActivationAnalyticsImpl(VehicleInteractorProvider.instance, GlobalContext.get().get())
  }
}
