/*
 * Lists connection states, each with the string resource its toast shows; NONE shows no toast.
 */
package ru.altavan.app.ui.main.connection

import ru.altavan.app.R

enum class ConnectionStatus(val resId: Int) {
    TRYING_TO_RESTORE(R.string.connection_toast_socket),
    RESTORED(R.string.connection_toast_restored),
    NO_INTERNET_CONNECTION(R.string.connection_toast_internet),
    NONE(R.string.connection_toast_restored)
}
