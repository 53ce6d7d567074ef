/*
 * Routes the profile feature's screens by committing fragment transactions on the supplied
 * FragmentManager. Every method replaces a container's content and adds the transaction to the
 * back stack, so Back undoes each step. The two sheets go into the activity's root content view,
 * while the profile and edit-field screens go into the container id read from
 * configurationRepository.percentage.
 */
package app.profile.navigation

import app.profile.routing.EditField
import app.profile.routing.ProfileRouter
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_profile.impl.avatar_edit_sheet.view.AvatarEditBottomSheet
import ru.altavan.feature_profile.impl.delete_account_sheet.view.DeleteAccountBottomSheet
import ru.altavan.feature_profile.impl.edit_field.view.EditFieldContainerFragment
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment

class ProfileNavigator(private val configurationRepository: FlagrSettings) : ProfileRouter {

    override fun showAvatarEditSheet(fragmentManager: FragmentManager, isPhotoPresent: Boolean) {
        val fragment = AvatarEditBottomSheet.newInstance(isPhotoPresent)
        // The fragment is replaced rather than added, so any fragment already in the root content
        // view is removed until Back pops this entry.
        fragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    override fun showDeleteAccountSheet(fragmentManager: FragmentManager) {
        val fragment = DeleteAccountBottomSheet.newInstance()
        fragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Commits two separate transactions in order, profile first and then the email editor with an
     * empty starting value, so Back from the editor returns to the profile.
     */
    override fun showProfileWithEmailEdit(fragmentManager: FragmentManager) {
        showProfile(fragmentManager)
        showEditField(fragmentManager, EditField.EMAIL, "")
    }

    override fun showEditField(fragmentManager: FragmentManager, fieldToEdit: EditField, value: String) {
        val fragment = EditFieldContainerFragment.newInstance(fieldToEdit, value)
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    override fun showProfile(fragmentManager: FragmentManager) {
        val fragment = ProfileContainerFragment.newInstance()
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }

}
