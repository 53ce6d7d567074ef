package app.di7

import Zi.a_2
import java.util.HashMap

/**
 * Entries are keyed by string; java.util.HashMap is not synchronized.
 */
internal class KoinInstanceHolder(private val _koin: a_2) {
    private val instances = HashMap<String, Any>()
}
