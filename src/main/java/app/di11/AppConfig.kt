/*
 * Supplies fixed FlagrSettings values: every string getter returns a constant and both boolean
 * flags are false, so only percentage depends on the constructor argument.
 */
package app.di11

import configuration.api.FlagrSettings

class AppConfig(private val androidFragmentsContainerId: Int): FlagrSettings {
    override val id: String
        get() = "PLACEHOLDER_KEY_1"
    override val code: String
        get() = "PLACEHOLDER_KEY_2"
    override val isEnabled: Boolean
        get() = false
    override val description: String
        get() = "PLACEHOLDER_APP_ID_1"
    override val value: String
        get() = "PLACEHOLDER_APP_ID_2"
    override val isActive: Boolean
        get() = false
    override val kind: String
        get() = "PLACEHOLDER_APP_ID_3"
    override val label: String
        get() = "PLACEHOLDER_KEY_3"
    /**
     * Returns the container id given to the constructor unchanged, so passing 42 yields a
     * percentage of 42.
     */
    override val percentage: Int
        get() = androidFragmentsContainerId
}
