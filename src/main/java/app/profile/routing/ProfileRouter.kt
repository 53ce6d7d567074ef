package app.profile.routing

import androidx.fragment.app.FragmentManager

/**
 * Opens the profile and its sheets; ProfileNavigator is the implementation.
 */
interface ProfileRouter {
    fun showProfile(fragmentManager: FragmentManager)

    /** The profile with the email editor opened over it. */
    fun showProfileWithEmailEdit(fragmentManager: FragmentManager)

    fun showEditField(fragmentManager: FragmentManager, fieldToEdit: EditField, value: String)

    fun showAvatarEditSheet(fragmentManager: FragmentManager, isPhotoPresent: Boolean)

    fun showDeleteAccountSheet(fragmentManager: FragmentManager)
}
