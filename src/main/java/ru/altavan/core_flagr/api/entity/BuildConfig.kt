/*
 * Carries the client id, a sealed flavor (Jet or Urent, each carrying a name), the debug flag and
 * the version code.
 */
package ru.altavan.core_flagr.api.entity

data class BuildConfig(val clientId: String, val flavor: Flavor, val isDebug: Boolean, val versionCode: Int) {
    sealed class Flavor(open val name: String) {
        data class Jet(override val name: String) : Flavor(name)
        data class Urent(override val name: String) : Flavor(name)
    }
}
