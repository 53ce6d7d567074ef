package ru.telvolin.analytics.sdk2

import android.app.ApplicationExitInfo

/**
 * Получает информацию о последних завершениях процесса ([ApplicationExitInfo])
 * из системы.
 */
internal class AppExitInfoSource(
    private val systemManagerWrapper: SystemServices,
    private val libBuildConfig: AnalyticsConfig,
    private val packageName: String,
) : ExitInfoSource {

    /**
     * Получает список последних (не более 50) завершений процесса приложения.
     *
     * @return список [ApplicationExitInfo] или null, если:
     *         - проверка [LibBuildConfig.isSecureTransport] не пройдена
     *         - ActivityManager недоступен
     */
    override fun getExitInfos(): List<ApplicationExitInfo>? {
        // Without a passing isSecureTransport check the exit history is never read, and callers
        // get null just as when no ActivityManager is available.
        return if (libBuildConfig.isSecureTransport()) {
            // A pid of 0 matches every process of the package, and 50 caps how many records come
            // back.
            systemManagerWrapper.activityManager?.getHistoricalProcessExitReasons(
                packageName,
                0,
                50
            )
        } else {
            null
        }
    }
}
