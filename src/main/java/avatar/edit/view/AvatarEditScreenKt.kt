package avatar.edit.view

import A2.d_2
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import avatarpresentation.AvatarEditEvent
import app.avatar.AvatarViewModel
import app.avatar.ScreenEffect
import c.c_2
import f.b_2

/**
 * The selected image is dispatched as OnAvatarAdded; when the callback gets a null uri nothing is
 * dispatched and the screen stays open.
 */
@Composable
internal fun AvatarEditScreen(
    fragment: Fragment,
    viewModel: AvatarViewModel,
) {
    val state = viewModel.collectAsState()

    val galleryLauncher = c_2.a(
        b_2(),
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
            ScreenEffect.CloseScreen -> fragment.parentFragmentManager.f1()

            ScreenEffect.OpenGallery -> galleryLauncher.a("image/*")

            is ScreenEffect.ReturnUpdateResult -> {
                // A listener for request key "edit_avatar" finds the message under "error_code";
                // both keys must match the listener's exactly.
                val bundle = d_2.b(
                    "error_code" to screenEffect.errorMessage
                )
                fragment.setFragmentResult(
                    "edit_avatar", // requestKey
                    bundle
                )
                fragment.parentFragmentManager.f1()
            }
        }
    }
}
