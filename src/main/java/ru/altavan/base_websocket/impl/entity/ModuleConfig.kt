/*
 * Module setup carries one flavor; the sealed class makes a when over it exhaustive.
 */
package ru.altavan.base_websocket.impl.entity

data class ModuleConfig(
    val flavor: Flavor,
) {
    sealed class Flavor {
        data object Urent: Flavor()
        data object Jet: Flavor()
    }
}
