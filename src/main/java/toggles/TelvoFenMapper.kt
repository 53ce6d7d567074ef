/*
 * Converts a TelvoFenConfig's toggle list into TestToggle values, one per toggle and in the same
 * order.
 */
package toggles

import ru.altavan.core_datastore.api.entity.TestToggle
import ru.altavan.core_flagr.api.entity.TelvoFenConfig

object TelvoFenMapper {

    fun TelvoFenConfig.toTelvoFen(): List<TestToggle> {
        // Null fields are filled with defaults: empty text for strings, false for enabled and an
        // empty map for parameters. A toggle with no data therefore still maps instead of failing.
        return this.toggles.map { toggle ->
            TestToggle(
                toggle.id ?: "",
                toggle.key ?: "",
                toggle.enabled ?: false,
                toggle.defaultName ?: "",
                toggle.featureName ?: "",
                toggle.parameters ?: mapOf()
            )
        }
    }
}
