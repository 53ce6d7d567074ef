/*
 * Chooses the log host and token from two configuration flags and, in one case, the stored locale
 * string. When isActive is false, isEnabled alone picks one of the two production hosts and the
 * locale is never read. When isActive is true, the locale is matched against known host names by
 * substring. Production hosts get the code token, while the RC and fallback feature hosts get the
 * id token.
 */
package ru.altavan.core_logger.impl.internal

import configuration.api.FlagrSettings
import app.datastore.AppDataStore
import ru.altavan.core_logger.impl.entity.LoggingConfig

class LoggingConfigManagerImpl(
    private val configurationRepository: FlagrSettings,
    private val dataStoreRepository: AppDataStore
) : LoggingConfigManager {
    override suspend fun getConfig(): LoggingConfig {
        return when {
            // With both flags false, the alpha production log host is chosen. With isEnabled true,
            // the next branch chooses the beta one.
            !configurationRepository.isActive && !configurationRepository.isEnabled -> {
                LoggingConfig(
                    host = URENT_PRODUCTION_LOG_HOST,
                    token = configurationRepository.code
                )
            }
            !configurationRepository.isActive && configurationRepository.isEnabled -> {
                LoggingConfig(
                    host = JET_PRODUCTION_LOG_HOST,
                    token = configurationRepository.code
                )
            }
            else -> {
                // The else branch is reached only when isActive is true. A null locale becomes an
                // empty string, which matches none of the hosts and therefore falls through to
                // FEATURE_LOG_HOST.
                val locale = dataStoreRepository.getLocale().orEmpty()
                when {
                    configurationRepository.isActive && locale.contains(URENT_PRODUCTION_HOST) -> LoggingConfig(
                        host = URENT_PRODUCTION_LOG_HOST,
                        token = configurationRepository.code
                    )

                    configurationRepository.isActive && locale.contains(JET_PRODUCTION_HOST) -> LoggingConfig(
                        host = JET_PRODUCTION_LOG_HOST,
                        token = configurationRepository.code
                    )

                    configurationRepository.isActive && locale.contains(RC_HOST) -> LoggingConfig(
                        host = RC_LOG_HOST,
                        token = configurationRepository.id
                    )

                    else -> LoggingConfig(
                        host = FEATURE_LOG_HOST,
                        token = configurationRepository.id
                    )
                }
            }
        }
    }

    /**
     * The first three constants are bare host names used for substring matching. The log hosts
     * include the https scheme and are passed on as-is.
     */
    private companion object {
        const val RC_HOST ="rc.dev.alpha-rides.example"
        const val URENT_PRODUCTION_HOST = "service.alpha-rides.example"
        const val JET_PRODUCTION_HOST = "service.beta-rides.example"
        const val FEATURE_LOG_HOST = "https://lg.dev.alpha-rides.example"
        const val URENT_PRODUCTION_LOG_HOST = "https://lg.service.alpha-rides.example"
        const val JET_PRODUCTION_LOG_HOST = "https://lg.service.beta-rides.example"
        const val RC_LOG_HOST = "https://lg.rc.alpha-rides.example"
    }
}
