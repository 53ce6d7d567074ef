/*
 * Holds one lazily created controller, so every caller shares its last-state record.
 */
package ru.altavan.app.ui.main.connection

object ConnectionStatusControllerProvider {
    val INSTANCE by lazy {
        ConnectionStatusController()
    }
}
