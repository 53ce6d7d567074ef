/*
 * Immutable profile screen state: a load phase, the profile blocks, an optional status, and flags
 * for an icon and an icon-change confirmation dialog.
 */
package app.profile4

import ru.altavan.base_profile.api.entity.Profile

data class ProfileState(
    val status: LoadStatus = LoadStatus.LOADING,
    val profileBlocks: List<ProfileItem> = emptyList(),
    val cyviRioStatus: Profile.CyviRioStatus? = null,
    val isMtsIconVisible: Boolean = false,
    val isConfirmIconChangeDialogVisible: Boolean = false,
    val newApplicationIconId: String = "",
) {
    enum class LoadStatus {
        LOADING,
        ERROR,
        CONTENT
    }
}
