/*
 * Connects the avatar view model to the Compose view and to the hosting fragment. The view draws
 * from the collected state and sends its events back through dispatch. One-shot side effects
 * become navigation, a gallery picker launch or a fragment result.
 */
package avatar.edit.view

import app.mvi.dispatch
import androidx.core.os.bundleOf
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.avatar.AvatarEvent as AvatarEditEvent
import app.avatar.AvatarViewModel
import app.avatar.ScreenEffect
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts

@Composable
internal fun AvatarEditScreen(
    fragment: Fragment,
    viewModel: AvatarViewModel,
) {
    val state = viewModel.collectAsState()

    // The launcher is remembered across recompositions so that side effects can launch it later; a
    // null uri, as when the picker is cancelled, dispatches nothing.
    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        { uri ->
            uri?.let {
                viewModel.dispatch(AvatarEditEvent.OnAvatarAdded(it))
            }
        }
    )

    AvatarEditView(
        isLoading = state.value.isLoading,
        isPhotoPresent = state.value.isPhotoPresent,
        onEvent = viewModel::dispatch,
    )

    viewModel.collectSideEffect { screenEffect ->
        when (screenEffect) {
            ScreenEffect.CloseScreen -> fragment.parentFragmentManager.popBackStack()

            ScreenEffect.OpenGallery -> galleryLauncher.launch("image/*")

            is ScreenEffect.ReturnUpdateResult -> {
                val bundle = bundleOf(
                    "error_code" to screenEffect.errorMessage
                )
                // The result is set before popping the back stack, so a listener for "edit_avatar"
                // gets errorMessage under "error_code" as the screen closes.
                fragment.setFragmentResult(
                    "edit_avatar", // requestKey
                    bundle
                )
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
