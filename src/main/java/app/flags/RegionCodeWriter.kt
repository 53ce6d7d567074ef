package app.flags

import R2.c_2
import R2.i_2

internal class RegionCodeWriter(private val regionCode: String?) : suspend (c_2) -> Unit {
    override suspend fun invoke(preferences: c_2) {
        // A null region code is stored as "", indistinguishable from an empty one.
        preferences.j(i_2.g("regionCode"), regionCode ?: "")
    }
}
