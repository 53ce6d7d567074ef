/*
 * Persists data loaded at the splash stage (zones, the payment-zone map, rules, the profile, bank
 * cards and model order rules) in Hawk key-value storage under fixed string keys. Each put
 * overwrites its key, except putZones, which can append to the stored zone list. Collection
 * getters fall back to an empty list or map when a key is absent, and getProfile returns null.
 * isNotEmpty reports whether the three core entries have been stored.
 */
package ru.altavan.app.data.storage

import com.orhanobut.hawk.Hawk
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.EndRulesEntriesResponse
import ru.altavan.app.data.api.model.ModelOrderRule
import ru.altavan.app.data.api.model.PaymentZoneResponse
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.data.api.model.ZoneType

object StorageSplashRepositoryHawkImpl : StorageSplashRepository {
    private const val ZONE_RESPONSE_KEY = "zonesResponses"
    private const val PAYMENT_ZONE_KEY = "paymentZones"
    private const val PAYMENT_MAP_ZONE_KEY = "paymentMapZones"
    private const val RULES_KEY = "rules"
    private const val RULES_MAP_KEY = "rulesMap"
    private const val PROFILE_KEY = "profile"
    /**
     * Holds the zone list built up by putZones; ZONE_USES_KEY holds a separate list that is
     * replaced whole on each call.
     */
    private const val ZONE_KEY = "zone"
    private const val ZONE_USES_KEY = "use"
    private const val BANK_CARDS_KEY = "bank_cards_key"
    private const val MODEL_ORDER_RULES_KEY = "model_order_rules_key"

    override fun putZones(zones: List<ZoneEntriesResponse>, firstRequest: Boolean) {
        // A first request replaces the stored list with every zone it was given, whatever their
        // type.
        if (firstRequest) {
            Hawk.put(ZONE_KEY, zones)
        } else {
            // A missing key starts from a new list; the stored list is cast to ArrayList so later
            // zones can be added to it.
            val zonesArrayList = (Hawk.get<List<ZoneEntriesResponse>>(ZONE_KEY) ?: ArrayList<ZoneEntriesResponse>()) as ArrayList
            // Only END zones are appended on later requests: if the first request stored zones A
            // and B, and a later one brings an END zone C and a non-END zone D, the result is A,
            // B, C.
            zonesArrayList.addAll(zones.filter {
                it.type == ZoneType.END
            })
            Hawk.put(ZONE_KEY, zonesArrayList)
        }
    }

    override fun getZones(): List<ZoneEntriesResponse> {
        return Hawk.get(ZONE_KEY) ?: emptyList<ZoneEntriesResponse>()
    }

    override fun putUsesZones(zones: List<ZoneEntriesResponse>) {
        Hawk.put(ZONE_USES_KEY, zones)
    }

    override fun getUsesZones(): List<ZoneEntriesResponse> {
        return Hawk.get(ZONE_USES_KEY) ?: emptyList<ZoneEntriesResponse>()
    }

    override fun putMapPaymentZones(paymentZones: HashMap<String, PaymentZoneResponse>) {
        Hawk.put(PAYMENT_MAP_ZONE_KEY, paymentZones)
    }

    override fun getMapPaymentZones(): HashMap<String, PaymentZoneResponse> {
        return Hawk.get(PAYMENT_MAP_ZONE_KEY) ?: HashMap<String, PaymentZoneResponse>()
    }

    override fun putRules(rules: List<EndRulesEntriesResponse>) {
        Hawk.put(RULES_KEY, rules)
    }

    override fun putMapRules(rules: HashMap<String, EndRulesEntriesResponse>) {
        Hawk.put(RULES_MAP_KEY, rules)
    }

    override fun getRules(): List<EndRulesEntriesResponse> {
        return Hawk.get(RULES_KEY) ?: emptyList<EndRulesEntriesResponse>()
    }

    override fun getMapRules(): HashMap<String, EndRulesEntriesResponse> {
        return Hawk.get(RULES_MAP_KEY) ?: HashMap<String, EndRulesEntriesResponse>()
    }

    override fun putProfile(profile: ProfileResponse) {
        Hawk.put(PROFILE_KEY, profile)
    }

    override fun getProfile(): ProfileResponse? {
        return Hawk.get(PROFILE_KEY)
    }

    /**
     * True only when zones, the payment-zone map and the rules list are all present; the rules map
     * and the uses zones are not checked.
     */
    override fun isNotEmpty(): Boolean {
        return Hawk.contains(ZONE_KEY) && Hawk.contains(PAYMENT_MAP_ZONE_KEY) && Hawk.contains(RULES_KEY)
    }

    override fun profileIsNotEmpty(): Boolean {
        return Hawk.contains(PROFILE_KEY)
    }

    override fun putBankCards(bankCards: List<CardsResponse>) {
        Hawk.put(BANK_CARDS_KEY, bankCards)
    }

    override fun getBankCards(): List<CardsResponse> {
        // Any Throwable from Hawk.get, such as a failure to read the stored value, yields an empty
        // list instead of propagating.
        return try {
            Hawk.get(BANK_CARDS_KEY) ?: emptyList()
        } catch (err: Throwable) {
            emptyList()
        }
    }

    override fun putModelOrderRules(modelOrderRules: List<ModelOrderRule>) {
        Hawk.put(MODEL_ORDER_RULES_KEY, modelOrderRules)
    }

    override fun getModelOrderRules(): List<ModelOrderRule> {
        // As with bank cards, any failure while reading the stored rules returns an empty list.
        return try {
            Hawk.get(MODEL_ORDER_RULES_KEY) ?: emptyList()
        } catch (err: Throwable) {
            emptyList()
        }
    }
}
