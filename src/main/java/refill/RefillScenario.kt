/*
 * Refill scenarios, each matched to an incoming scenario name by its key.
 */
package refill

enum class RefillScenario(
    val key: String
) {
    REFILL("refill"),
    REFILL_CUSTOM("refillCustom");

    companion object {

        fun findByScenarioName(scenarioName: String): RefillScenario {
            // Matching ignores case, so "REFILLCUSTOM" gives REFILL_CUSTOM, while any unknown
            // name, such as "other", falls back to REFILL.
            return RefillScenario.values().find { it.key.lowercase() == scenarioName.lowercase() } ?: REFILL
        }
    }
}
