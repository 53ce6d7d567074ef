package boost.migration.ui

import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument

/**
 * Sealed, so exhaustive when handlers must cover every effect. Every effect except
 * OnShowWebViewClicked and ShowMap carries the SymeLixArgument entry point.
 * ShowBoostCounteroffer also carries the CounterOfferArgument to display. ShowMap is the only
 * effect without a payload.
 */
sealed class SymeLixEffect {
    /**
     * Открыть WebView
     * @param link ссылка для загрузки по URL
     */
    data class ShowWebView(val link: String) : SymeLixEffect()

    /**
     * Эффект вызванный UI. Кликнули по кнопке начала поездки
     * @param entryPoint точка входа
     */
    data class StartRideClicked(val entryPoint: SymeLixArgument) : SymeLixEffect()

    /**
     * Эффект для показ загрузки при начале миграции на буст
     * @param entryPoint точка входа
     */
    data class ShowBoostMigrationProcessing(val entryPoint: SymeLixArgument) :
        SymeLixEffect()

    /**
     * Эффект для показа контрпредложения буста
     * @param symeLixArgument точка входа
     * @param counterOfferArgument входящие данные для показа
     */
    data class ShowBoostCounteroffer(
        val symeLixArgument: SymeLixArgument,
        val counterOfferArgument: CounterOfferArgument
    ) : SymeLixEffect()

    /**
     * Эффект запроса на открытие шторки с тарифным пакетом
     * @param entryPoint точка входа
     */
    data class OpenLorroDorSheet(val entryPoint: SymeLixArgument) :
        SymeLixEffect()

    /** Эффкет отображения карты */
    data object ShowMap : SymeLixEffect()
}
