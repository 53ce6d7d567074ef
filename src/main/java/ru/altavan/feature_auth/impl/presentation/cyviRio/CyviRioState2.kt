package ru.altavan.feature_auth.impl.presentation.cyviRio

/**
 * Состояние авторизации с момап
 *
 * @property redirectUrl ссылка для редиректа
 * @property pageIsLoading состояние загрузки страницы
 * @property requestLoading состояние загрузки
 * @property retriesCount кол-во повторных запросов
 */
data class CyviRioState2(
    val redirectUrl: String = "",
    val url: String? = null,
    val pageIsLoading: Boolean = true,
    val requestLoading: Boolean = false,
    val retriesCount: Int = 0,
    val cyviRioConnectionState: CyviRioConnectionState = CyviRioConnectionState.Processing,
    val isCyviRioSyncing: Boolean = false
) {
    /**
     * This toString names every property by hand, so a new property stays out of logs unless added
     * here too.
     */
    override fun toString(): String =
        "CyviRioState(redirectUrl=$redirectUrl, url=$url, pageIsLoading=$pageIsLoading, " +
            "requestLoading=$requestLoading, retriesCount=$retriesCount, " +
            "cyviRioConnectionState=$cyviRioConnectionState, isCyviRioSyncing=$isCyviRioSyncing)"

    /**
     * CyviRioView matches these in a when with no else branch, so each new subtype needs its own
     * screen there.
     */
    sealed class CyviRioConnectionState {
        data object Processing: CyviRioConnectionState()
        data object Success: CyviRioConnectionState()
        data object Loading: CyviRioConnectionState()
        data class Error(val message: String): CyviRioConnectionState()
        data object AgeRestricted: CyviRioConnectionState()
        data object Verification: CyviRioConnectionState()
        data object VerificationInProgress: CyviRioConnectionState()
    }
}
