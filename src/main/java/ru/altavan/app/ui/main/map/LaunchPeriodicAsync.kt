package ru.altavan.app.ui.main.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Runs [action] every [repeatMillis] in this scope until the scope is cancelled. */
internal fun CoroutineScope.launchPeriodicAsync(repeatMillis: Long, action: () -> Unit) = async {
    while (isActive) {
        action()
        delay(repeatMillis)
    }
}
