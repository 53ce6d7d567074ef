package ru.altavan.feature_splash.domain.entity

import app.resources2.ResourceIds

/**
 * Представляет собой запечатанный класс статуса процесса при старте приложения.
 *
 * @property errorTextId The resource ID for the error text associated with this status.
 */
sealed class SplashStatus(open val errorTextId: Int) {

    /**
     * Представляет пустое состояние сплеша.
     */
    object Empty : SplashStatus(0)

    /**
     * Представляет из себя состояние загрузки.
     */
    object Progress : SplashStatus(0)

    /**
     * Представляет ошибку из-за отсутствия или недоступности сервисов Google.
     */
    object GoogleServicesError : SplashStatus(ResourceIds.googleServicesErrorText)

    /**
     * Представляет состояние ошибки сервера.
     */
    object ServerError : SplashStatus(ResourceIds.serverErrorText)

    /**
     * Представляет состояние ошибки сети.
     */
    object NetworkError : SplashStatus(ResourceIds.networkErrorText)

    /**
     * Представляет состояние, когда приложение служит отсутствия доступа в интернет
     */
    data object OfflineMode : SplashStatus(ResourceIds.offlineModeText)

    /**
     * Представляет режим обслуживания приложения.
     */
    data object MaintenanceMode : SplashStatus(ResourceIds.serverErrorText)
}
