package app.flags

import R2.c_2
import R2.i_2

internal class RefreshTokenWriter(private val token: String?) : suspend (c_2) -> Unit {
    override suspend fun invoke(preferences: c_2) {
        // A null token is stored as "", so absent and empty tokens look identical.
        preferences.j(i_2.g("refreshtoken"), token ?: "")
    }
}
