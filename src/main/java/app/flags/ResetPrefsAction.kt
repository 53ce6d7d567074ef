/*
 * An edit step that removes every stored preference, including all keys the save actions write.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences

internal class ResetPrefsAction {
    suspend operator fun invoke(editor: MutablePreferences) {
        editor.clear()
    }
}
