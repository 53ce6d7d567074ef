/*
 * A rule whose fields all have defaults, so missing data still builds; model overrides replace the
 * rule-wide value.
 */
package ru.altavan.app.data.api.model

import java.util.Date

data class EndRulesEntriesResponse(
    val id: String = "",
    val modifyDateTimeUtc: Date = Date(),
    val name: String = "",
    val type: EndRulesType = EndRulesType.EMPTY,
    val percent: Int = 0,
    val modelRules: List<ModelEndRule> = emptyList(),
    val value: BonusesResponse = BonusesResponse()
) {

    /**
     * The first override with an equal modelId wins; with no match, or an empty list, the
     * rule-wide value is returned.
     */
    fun getRuleForModel(modelId: String): BonusesResponse {
        return modelRules.find { it.modelId == modelId }?.value ?: value
    }
}
