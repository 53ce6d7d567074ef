/*
 * Shows the avatar editing screen in a closable, draggable bottom sheet. newInstance stores the
 * photo-present flag in the arguments bundle. The lazy property reads that flag back on first use
 * and passes it into the Koin-created AvatarViewModel. The composed screen and the dismiss handler
 * both use that same view model.
 */
package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.avatar.AvatarEvent
import app.avatar.AvatarViewModel
import avatar.edit.view.AvatarEditScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class AvatarEditBottomSheet : DefaultBottomSheet(
    true,
    isClosable = true,
    isDraggable = true,
    isDraggerVisible = true,
) {

    // Required argument; a missing or non-Boolean value fails with the key as message
    private val isPhotoPresent: Boolean by lazy {
        arguments?.get(IS_PHOTO_PRESENT_KEY) as? Boolean
            ?: throw IllegalArgumentException(IS_PHOTO_PRESENT_KEY)
    }

    /**
     * Resolving the view model reads isPhotoPresent, so a sheet built without newInstance fails at
     * this point.
     */
    private val viewModel: AvatarViewModel by viewModel { parametersOf(isPhotoPresent) }

    @Composable
    override fun ColumnScope.MainContent() {
        AvatarEditScreen(this@AvatarEditBottomSheet, viewModel)
    }

    override fun onSheetDismissed() {
        // The base dismissal runs first; only then does the view model get OnClose.
        super.onSheetDismissed()
        viewModel.onEvent(AvatarEvent.OnClose)
    }

    companion object {
        private const val IS_PHOTO_PRESENT_KEY = "is_photo_present"
        /**
         * This is the only place that sets the argument the lazy property requires.
         */
        fun newInstance(isPhotoPresent: Boolean): AvatarEditBottomSheet =
            AvatarEditBottomSheet().apply {
                arguments = bundleOf(IS_PHOTO_PRESENT_KEY to isPhotoPresent)
            }
    }
}
