/*
 * Declares the storage contract for cached map and account data. It covers string-keyed maps of
 * end rules and payment zones, zone and rule lists, model order rules, the profile and bank cards,
 * each written with a put call and read with a matching get. The nullable getters can report that
 * nothing is cached, while getZones, getRules, getModelOrderRules and getBankCards always return a
 * list.
 */
package ru.altavan.app.data.storage

import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.EndRulesEntriesResponse
import ru.altavan.app.data.api.model.ModelOrderRule
import ru.altavan.app.data.api.model.PaymentZoneResponse
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.model.ZoneEntriesResponse

interface StorageSplashRepository {

    fun putMapRules(rules: HashMap<String, EndRulesEntriesResponse>)

    fun getMapRules(): HashMap<String, EndRulesEntriesResponse>?

    fun putMapPaymentZones(paymentZones: HashMap<String, PaymentZoneResponse>)

    fun getMapPaymentZones(): HashMap<String, PaymentZoneResponse>?

    fun putUsesZones(zones: List<ZoneEntriesResponse>)

    fun getUsesZones(): List<ZoneEntriesResponse>?

    fun putZones(zones: List<ZoneEntriesResponse>, firstRequest: Boolean = false)

    fun getZones(): List<ZoneEntriesResponse>

    fun putRules(rules: List<EndRulesEntriesResponse>)

    fun getRules(): List<EndRulesEntriesResponse>

    fun putModelOrderRules(modelOrderRules: List<ModelOrderRule>)

    fun getModelOrderRules(): List<ModelOrderRule>

    fun putProfile(profile: ProfileResponse)

    fun getProfile(): ProfileResponse?

    fun putBankCards(bankCards: List<CardsResponse>)

    fun getBankCards(): List<CardsResponse>

    fun profileIsNotEmpty(): Boolean

    fun isNotEmpty(): Boolean
}
