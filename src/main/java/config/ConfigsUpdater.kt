package config

/**
 * Позволяет обновить конфиги
 */
interface ConfigsUpdater {

    /**
     * Актуализировать конфигурацию
     *
     * @param phoneNumber номер телефона пользователя
     */
    suspend fun updateConfigs(phoneNumber: String? = null)
}
