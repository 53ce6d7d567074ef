package ru.telvolin.analytics.sdk2

import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Обработчик событий подключения к сервису Samsung Galaxy Store для получения referrer.
 *
 * Реализует [InstallReferrerStateListener] для отслеживания состояния подключения.
 * При успешном подключении получает данные через [InstallReferrerClient] и передаёт
 * их в [InstallReferrerProcessor.mapGalaxyDetails].
 *
 * Вызывает [resumeIfActive] для возобновления корутины с результатом или null.
 */
internal class InstallReferrerHandler(
    private val deferred: CancellableContinuation<Installation?>,
    private val referrerClient: InstallReferrerClient,
    private val processor: InstallReferrerFetcher
        ) : InstallReferrerStateListener {

    /**
     * Обрабатывает отключение сервиса.
     *
     * Корутина возобновляется с null.
     */
    override fun onInstallReferrerServiceDisconnected() {
        // The connection is not ended on this path; the waiting coroutine just gets null.
        logError("connection lost", null)
        resumeIfActive(deferred, null)
    }

    /**
     * Обрабатывает результат подключения к сервису.
     *
     * Запускает корутину в контексте [deferred]. При успешном подключении получает данные
     * через [InstallReferrerClient.getInstallReferrer] (null при ошибке), передаёт их
     * в [InstallReferrerProcessor.mapGalaxyDetails], закрывает соединение и возобновляет
     * корутину с результатом.
     *
     * При ошибочном коде ответа возобновляет с null без маппинга.
     *
     * @param responseCode Код ответа Samsung Referrer API (OK, UNAVAILABLE, NOT_SUPPORTED, DEVELOPER_ERROR)
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // The work runs in the waiting coroutine's context, so it is tied to that coroutine's job
        // and cancellation.
        CoroutineScope(deferred.context).launch {
            var installReferrer: Installation? = null
            when (responseCode) {
                // Only code 0 reaches the mapper. The connection is ended here whether or not the
                // client reported ready.
                0 -> {
                // Выполняется только в случае отсутствия ошибок
                    if (referrerClient.isReady()) {
                        // If getInstallReferrer throws, the mapper receives null instead of the
                        // coroutine failing.
                        installReferrer = processor.mapGalaxyDetails(
                            kotlin.runCatching { referrerClient.getInstallReferrer() }
                                .getOrNull()
                        )
                    } else {
                        "is not ready".log()
                    }
                    referrerClient.endConnection()
                }

                -1 -> {
                    // Error codes only log; installReferrer stays null and endConnection is not
                    // called.
                    "error:DISCONNECTED".log()
                }

                1 ->
                    "error:UNAVAILABLE".log()

                2 ->
                    "error:NOT_SUPPORTED".log()

                3 ->
                    "error:DEVELOPER_ERROR".log()

                else -> "unknown response:$responseCode".log()
            }

            // Every branch ends here. The disconnect callback resumes the same continuation, so
            // the active-checking resume is used.
            resumeIfActive(deferred, installReferrer)
        }
    }
}
