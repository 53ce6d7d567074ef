package app.flags

import R2.c_2
import R2.i_2

internal class TokenUpdate(private val token: String?) : suspend c_2.() -> Unit {
    override suspend fun invoke(editor: c_2) {
        // A null token is replaced by an empty string, so j never receives null.
        editor.j(i_2.g("token"), token ?: "")
    }
}
