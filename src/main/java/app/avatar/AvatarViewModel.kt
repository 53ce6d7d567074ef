/*
 * Turns avatar screen events into repository calls and one-off screen effects. onEvent routes each
 * event to a private handler that launches a coroutine in viewModelScope. Adding and deleting both
 * set isLoading, await the repository, report a ReturnUpdateResult and then clear isLoading.
 */
package app.avatar

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.datetime.ImageLoader
import app.datetime.ImageProcessor
import app.mvi.BaseViewModel
import app.profile5.ProfileRepository2
import app.result2.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isPhotoPresent only seeds the initial state and is not kept as a field.
 */
class AvatarViewModel(
    isPhotoPresent: Boolean,
    private val profileInteractor: ProfileRepository2,
    private val dispatcherIO: CoroutineDispatcher,
    private val imageUtil: ImageLoader
) : BaseViewModel<AvatarEditState, ScreenEffect, AvatarEvent>(
    initialState = AvatarEditState(isPhotoPresent),
) {
    private fun closeScreen() {
        viewModelScope.launch {
            emitSideEffect(ScreenEffect.CloseScreen)
        }
    }

    private fun deleteAvatar() {
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            when (val result = profileInteractor.deleteAvatar()) {
                is Result2.Success -> emitSideEffect(
                    ScreenEffect.ReturnUpdateResult()
                )
                is Result2.Error -> {
                    // An error whose message is null or empty emits no effect; only a non-empty
                    // message is passed back as errorMessage.
                    val message = result.message ?: ""
                    if (message.isNotEmpty()) emitSideEffect(
                        ScreenEffect.ReturnUpdateResult(message)
                    )
                }
            }
            // This runs after both branches, so loading is cleared whatever the result.
            updateState { it.copy(isLoading = false) }
        }
    }

    private fun openGallery() {
        viewModelScope.launch {
            emitSideEffect(ScreenEffect.OpenGallery)
        }
    }

    /**
     * Loading the bitmap, processing it and uploading it all run on dispatcherIO; the result is
     * the repository's Result2.
     */
    private suspend fun uploadPhoto(uri: Uri) = withContext(dispatcherIO) {
        val bitMap = imageUtil.loadBitmap(uri)
        // A null from scaleAndRotate gives an Error with a null message, so addAvatar emits no
        // effect for it.
        val preparedAvatar = ImageProcessor.scaleAndRotate(bitMap) ?: return@withContext Result2.Error(null)
        profileInteractor.updateAvatar(preparedAvatar)
    }

    private fun addAvatar(uri: Uri) {
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            when (val result = uploadPhoto(uri)) {
                is Result2.Success -> emitSideEffect(
                    ScreenEffect.ReturnUpdateResult()
                )
                is Result2.Error -> {
                    // Same rule as in deleteAvatar: an error without a message produces no effect.
                    val message = result.message ?: ""
                    if (message.isNotEmpty()) emitSideEffect(
                        ScreenEffect.ReturnUpdateResult(message)
                    )
                }
            }
            updateState { it.copy(isLoading = false) }
        }
    }

    /**
     * The when covers every AvatarEvent subtype, so a new event type needs a branch here.
     */
    override fun onEvent(event: AvatarEvent) {
        when (event) {
            AvatarEvent.OnClose -> closeScreen()
            is AvatarEvent.OnAvatarAdded -> addAvatar(event.uri)
            AvatarEvent.OnDeleteClick -> deleteAvatar()
            AvatarEvent.OnOpenGalleryClick -> openGallery()
        }
    }
}
