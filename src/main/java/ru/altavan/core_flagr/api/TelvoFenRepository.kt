/*
 * Suspending lookup of a config by server name; the result may be null.
 */
package ru.altavan.core_flagr.api

import ru.altavan.core_flagr.api.entity.TelvoFenConfig

interface TelvoFenRepository {
    suspend fun getTelvoFen(server: String): TelvoFenConfig?
}
