package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import android.util.Log
import ru.telvolin.analytics.sdk2.publicapi.exporter.MaExporter
import ru.telvolin.analytics.sdk2.publicapi.performance.MTPerformance
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfig

/**
 * Реализация API аналитики для release-сборки.
 *
 * @param trackerController контроллер трекера
 * @param sessionController контроллер сессий
 * @param manageableData управляемые данные аналитики
 * @param configProvider провайдер конфигурации
 * @param dispatchers провайдер диспатчеров для корутин библиотеки
 * @param installReferrerFlow поток данных install referrer
 * @param exporters список экспортёров событий
 * @param remoteConfig удалённая конфигурация
 * @param libBuildConfig конфигурация сборки библиотеки
 * @param performance инструмент замера производительности
 * @param userRepository репозиторий идентификаторов пользователя
 * @param userAgentRepository репозиторий user agent
 */
internal class ReleaseAnalyticsApi(
    trackerController: AnalyticsApi,
    sessionController: WebSessionQueryProvider,
    manageableData: LocationProvider,
    configProvider: ChannelHolder,
    dispatchers: DispatcherProvider,
    installReferrerFlow: Flow<Map<String, String>>,
    exporters: List<MaExporter>,
    remoteConfig: MARemoteConfig,
    libBuildConfig: AnalyticsConfig,
    performance: MTPerformance,
    userRepository: UserIdStore,
    userAgentRepository: UserAgentStore
) : SdkAnalyticsApi(
    trackerController,
    sessionController,
    manageableData,
    configProvider,
    dispatchers,
    null,
    userRepository,
    userAgentRepository,
    installReferrerFlow,
    exporters,
    remoteConfig,
    performance,
    libBuildConfig
) {

    /**
     * The parent call passes arguments by position, in a different order from this constructor:
     * the user stores come before installReferrerFlow, libBuildConfig goes last, and null fills
     * the sixth slot. Reordering either list without the other would hand values to the wrong
     * parameters. The init block only logs at verbose level under MA_ANALYTICS.
     */
    init {
        Log.v("MA_ANALYTICS", "Init release api")
    }
}
