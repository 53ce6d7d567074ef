package app.flags

import R2.c_2

/**
 * Holds no state, so one instance can serve any number of editors.
 */
internal class ResetPrefsAction {
    suspend operator fun invoke(editor: c_2) {
        editor.f()
    }
}
