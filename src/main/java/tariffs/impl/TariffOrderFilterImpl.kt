/*
 * Filters and orders tariff models, and decides whether a start order type is allowed, using a
 * priority list from a remote flag config. The first loaded config is kept in cachedConfig, and
 * both public methods read it from there. When the config is disabled, everything passes through
 * unchanged. Otherwise the config's order strings are parsed, and if none are recognised, a
 * built-in list is chosen based on whether the user has an active subscription. filterTariffs
 * turns that list into per-type weights, and isTariffAllowed checks the list for the start type.
 */
package tariffs.impl

import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import configuration.api.FlagrSettings
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_tariffs.impl.entity.ConfigurationOrderType
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TariffsOrderConfig
import tariffs.TariffFilter

internal class TariffOrderFilterImpl(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val configurationRepository: FlagrSettings,
    private val subscriptionInteractor: SubscriptionRepository2
) : TariffFilter {

    /**
     * Set only after getFlagrConfig returns, and never cleared, so later changes to the remote
     * flag are not seen by this instance; if the fetch throws, nothing is stored and the next call
     * tries again.
     */
    private var cachedConfig: TariffsOrderConfig? = null

    /**
     * Fallback orders used only when the config order yields no recognised entries; both lists
     * contain MY_MINUTES_PACKAGE, so the default start type is allowed under either.
     */
    private companion object {
        /** Порядок приоритета тарифов для пользователей БЕЗ подписки. */
        private val NON_SUBSCRIBER_ORDER_TYPES = listOf(
            ConfigurationOrderType.MY_MINUTES_PACKAGE,
            ConfigurationOrderType.FAKE_SUBSCRIPTION,
            ConfigurationOrderType.PERMINUTE,
            ConfigurationOrderType.BUY_MINUTES_PACKAGE,
            ConfigurationOrderType.FIXED_HOURLY,
            ConfigurationOrderType.FIXED,
            ConfigurationOrderType.DAILY_PASS,
            ConfigurationOrderType.BOOKING
        )

        /** Порядок приоритета тарифов для пользователей С подпиской (без FAKE_SUBSCRIPTION). */
        private val SUBSCRIBER_ORDER_TYPES = listOf(
            ConfigurationOrderType.MY_MINUTES_PACKAGE,
            ConfigurationOrderType.PERMINUTE, // BELVEREX, SUBSCRIPTION и PERMINUTE
            ConfigurationOrderType.BUY_MINUTES_PACKAGE,
            ConfigurationOrderType.FIXED_HOURLY,
            ConfigurationOrderType.FIXED,
            ConfigurationOrderType.DAILY_PASS,
            ConfigurationOrderType.BOOKING
        )
    }

    /**
     * Маппинг типа из FlagR в [TariffModel.TariffType] с присвоением веса сортировки.
     */
    private fun mapTypesToPriority(typeOrder: List<ConfigurationOrderType>): Map<TariffModel.TariffType, Int> {
        val map = mutableMapOf<TariffModel.TariffType, Int>()
        // A type's position in the list becomes its weight, and lower sorts first. With
        // SUBSCRIBER_ORDER_TYPES, MY_MINUTE_PACKAGES gets 0, BELVEREX/SUBSCRIPTION/PERMINUTE
        // share 1, and BOOKING gets 6. If a type is repeated, its later index overwrites the
        // earlier one.
        typeOrder.forEachIndexed { index, type ->
            when (type) {
                // The three fake types share one weight, so the comparator treats them as equal
                // and keeps their input order among themselves.
                ConfigurationOrderType.FAKE_SUBSCRIPTION -> {
                    map[TariffModel.TariffType.FAKE_BOOST] = index
                    map[TariffModel.TariffType.FAKE_MTS] = index
                    map[TariffModel.TariffType.FAKE] = index
                }
                ConfigurationOrderType.MY_MINUTES_PACKAGE -> map[TariffModel.TariffType.MY_MINUTE_PACKAGES] = index
                ConfigurationOrderType.BUY_MINUTES_PACKAGE -> map[TariffModel.TariffType.MINUTE_PACKAGES] = index
                ConfigurationOrderType.PERMINUTE -> {
                    map[TariffModel.TariffType.BELVEREX] = index
                    map[TariffModel.TariffType.SUBSCRIPTION] = index
                    map[TariffModel.TariffType.PERMINUTE] = index
                }
                ConfigurationOrderType.FIXED -> map[TariffModel.TariffType.FIXED] = index
                ConfigurationOrderType.FIXED_HOURLY -> map[TariffModel.TariffType.FIXED_HOURLY] = index
                // The promoting variant is kept and ranked alongside plain daily passes.
                ConfigurationOrderType.DAILY_PASS -> {
                    map[TariffModel.TariffType.DAILY_PASS] = index
                    map[TariffModel.TariffType.DAILY_PASS_PROMOTING] = index
                }
                ConfigurationOrderType.BOOKING -> map[TariffModel.TariffType.BOOKING] = index
            }
        }
        // Tariff types that no listed configuration type maps to are absent, which is what makes
        // filterTariffs drop them; for example, with SUBSCRIBER_ORDER_TYPES no FAKE type has a
        // weight.
        return map
    }

    /**
     * Получение конфигурации порядка тарифов из FlagR.
     */
    private suspend fun loadOrderConfig(): TariffsOrderConfig {
        return cachedConfig ?: flagrConfigRepository
            .getFlagrConfig(TariffsOrderConfig::class.java)
            .also { cachedConfig = it }
    }

    /**
     * Проверка наличия активной подписки пользователя.
     */
    private suspend fun hasActiveSubscription(): Boolean {
        // Any result other than Result2.Success gives null here, which counts as no active
        // subscription.
        val subscriptions = (subscriptionInteractor.getUserSubscriptions() as? Result2.Success)?.data

        // The settings flag picks which tier counts as a subscription: PLUS when enabled,
        // MTS_PRIME otherwise.
        return if (configurationRepository.isEnabled) {
            subscriptions?.firstOrNull { it.code == SubscriptionTier.PLUS && it.isStatusActive } != null
        } else {
            subscriptions?.firstOrNull { it.code == SubscriptionTier.MTS_PRIME && it.isStatusActive } != null
        }
    }

    /**
     * Парсинг списка строковых идентификаторов типов тарифов в enum-значения.
     */
    private fun parseOrderTypes(order: List<String>): List<ConfigurationOrderType> {
        // Matching ignores case, and unknown strings are dropped without error, so ["perminute",
        // "foo", "Fixed"] becomes [PERMINUTE, FIXED]; the config uses its own names, such as
        // PACKAGE_MINUTES for MY_MINUTES_PACKAGE.
        return order.mapNotNull {
            when (it.uppercase()) {
                "PACKAGE_MINUTES" -> ConfigurationOrderType.MY_MINUTES_PACKAGE
                "BUY_MINUTE_PACKAGE" -> ConfigurationOrderType.BUY_MINUTES_PACKAGE
                "FAKE_SUBSCRIPTION" -> ConfigurationOrderType.FAKE_SUBSCRIPTION
                "PERMINUTE" -> ConfigurationOrderType.PERMINUTE
                "FIXED" -> ConfigurationOrderType.FIXED
                "BOOKING" -> ConfigurationOrderType.BOOKING
                "FIXED_HOURLY" -> ConfigurationOrderType.FIXED_HOURLY
                "DAILY_PASS" -> ConfigurationOrderType.DAILY_PASS
                else -> null
            }
        }
    }

    /**
     * Маппинг текущего типа заказа на тип конфигурации.
     */
    private fun mapStartOrderType(orderType: String?): ConfigurationOrderType {
        // Matching is exact and case-sensitive, unlike parseOrderTypes; null or any other value is
        // treated as MY_MINUTES_PACKAGE.
        return when (orderType) {
            "START_PERMINUTE" -> ConfigurationOrderType.PERMINUTE
            "START_FIXED" -> ConfigurationOrderType.FIXED
            "START_HOURLY_FIXED" -> ConfigurationOrderType.FIXED_HOURLY
            else -> ConfigurationOrderType.MY_MINUTES_PACKAGE
        }
    }

    override suspend fun filterTariffs(tariffs: List<TariffModel>): List<TariffModel> {
        val config = loadOrderConfig()

        // Если конфигурация отключена — возвращаем список как есть.
        if (!config.isEnabled) return tariffs

        var orderTypes = parseOrderTypes(config.order)

        // Если список из конфигурации пуст (или парсинг не дал результатов), используем дефолтный фолбек.
        if (orderTypes.isEmpty()) {
            // The subscription is queried only here, so a non-empty config order applies to
            // subscribers and non-subscribers alike.
            orderTypes = when (hasActiveSubscription()) {
                true -> SUBSCRIBER_ORDER_TYPES
                else -> NON_SUBSCRIBER_ORDER_TYPES
            }
        }

        val priorityMap = mapTypesToPriority(orderTypes)

        // Filtering first means the comparator only sees types that have a weight; sortedWith is
        // stable, so equal weights keep input order. With the non-subscriber list, [BOOKING, FAKE,
        // PERMINUTE] becomes [FAKE(1), PERMINUTE(2), BOOKING(7)].
        return tariffs
            .filter { priorityMap.containsKey(it.tariffType) }
            .sortedWith(TariffTypeComparator(priorityMap))
    }

    override suspend fun isTariffAllowed(currentOrderType: String?): Boolean {
        val config = loadOrderConfig()

        // При отключенном флаге разрешаем любые тарифы.
        if (!config.isEnabled) return true

        // The same parsing and fallback as in filterTariffs, so both methods agree on which
        // configuration types are active.
        var orderTypes = parseOrderTypes(config.order)

        if (orderTypes.isEmpty()) {
            orderTypes = when (hasActiveSubscription()) {
                true -> SUBSCRIBER_ORDER_TYPES
                else -> NON_SUBSCRIBER_ORDER_TYPES
            }
        }

        val allowedOrder = mapStartOrderType(currentOrderType)

        // Only the configuration type is checked, not concrete tariff types, so a list containing
        // PERMINUTE allows START_PERMINUTE regardless of its position.
        return allowedOrder in orderTypes
    }

    /**
     * Компаратор для сортировки тарифов на основе их приоритета.
     */
    class TariffTypeComparator(
        private val priorityMap: Map<TariffModel.TariffType, Int>
    ) : Comparator<TariffModel> {

        override fun compare(a: TariffModel, b: TariffModel): Int {
            val aIdx = priorityMap[a.tariffType]
            val bIdx = priorityMap[b.tariffType]

            // compareValues puts null before any value, so an unmapped type would sort first;
            // filterTariffs removes those before sorting.
            return compareValues(aIdx, bIdx)
        }
    }
}
