/*
 * Describes the read-only fields of one Flagr configuration entry.
 */
package configuration.api

interface FlagrSettings {

    val id: String

    val code: String

    val isEnabled: Boolean

    val description: String

    val value: String

    val isActive: Boolean

    val kind: String

    val label: String

    val percentage: Int

}
