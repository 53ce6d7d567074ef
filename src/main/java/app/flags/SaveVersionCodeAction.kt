package app.flags

import R2.c_2
import R2.i_2

internal class SaveVersionCodeAction(
    private val versionCode: Int,
) {
    suspend operator fun invoke(editor: c_2) {
        // Stored with i_2.e, the same key kind as the Int counts.
        editor.j(
            i_2.e("CURRENT_VERSION_CODE"),
            versionCode,
        )
    }
}
