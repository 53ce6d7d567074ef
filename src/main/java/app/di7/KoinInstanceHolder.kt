/*
 * Holds a Koin container and an empty, string-keyed map of instances.
 */
package app.di7

import org.koin.core.Koin
import java.util.HashMap

internal class KoinInstanceHolder(private val _koin: Koin) {
    private val instances = HashMap<String, Any>()
}
