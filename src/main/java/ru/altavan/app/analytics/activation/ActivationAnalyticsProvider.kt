package ru.altavan.app.analytics.activation

import ru.altavan.app.ui.main.map.di.VehicleInteractorProvider

object ActivationAnalyticsProvider {
  /**
   * Created on first access, so the vehicle interactor is fetched only then.
   */
  val INSTANCE: ActivationAnalytics by lazy {
    ActivationAnalyticsImpl(VehicleInteractorProvider.getInstance())
  }
}
