/*
 * Shows a bottom sheet dialog for editing an avatar, with its content drawn entirely in Compose.
 * The factory method stores a has-photo flag in the fragment arguments. That flag is read lazily
 * and passed as a construction parameter to the view model, so the arguments must be set before
 * the view model is first touched. The sheet hands itself and the view model to the screen
 * composable.
 */
package ru.altavan.feature_profile_old.impl.presentation.screens.avatar_edit_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import scopes.KoinHolder
import avatarstyle.AvatarSheetStyles
import uikit.ScreenContainer
import viewmodels.KoinViewModelFactory
import avataredit.AvatarEditScreen
import avataredit.AvatarViewModel
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import params.SheetConfigFactory
import kotlin.LazyThreadSafetyMode

internal class AvatarEditBottomSheet : BaseBottomSheetDialog() {

    /**
     * Throws an IllegalArgumentException, with the key as its message, if the argument is missing
     * or is not a Boolean, for example when the sheet is built without newInstance.
     */
    private val hasPhoto: Boolean by lazy {
        arguments?.get(HAS_PHOTO_KEY) as? Boolean
            ?: throw IllegalArgumentException(HAS_PHOTO_KEY)
    }

    // Resolved from the sheet's own view model store and DI scope, with hasPhoto as a parameter
    private val viewModel: AvatarViewModel by lazy(LazyThreadSafetyMode.NONE) {
        KoinViewModelFactory.resolve(
            AvatarViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = KoinHolder.scopeOf(this),
            parameters = { SheetConfigFactory.create(hasPhoto) },
        )
    }

    companion object {
        private const val HAS_PHOTO_KEY = "has_photo"

        fun newInstance(hasPhoto: Boolean): AvatarEditBottomSheet {
            return AvatarEditBottomSheet().apply {
                // Fragment arguments are kept across fragment recreation, so hasPhoto is restored
                // from this bundle instead of living in a plain field.
                arguments = bundleOf(HAS_PHOTO_KEY to hasPhoto)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because a dialog fragment's style has to be set before its dialog is
        // created.
        setStyle(STYLE_NO_TITLE, AvatarSheetStyles.bottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is first read inside setContent, on the main thread. This matters because
        // the NONE lazy mode does no locking.
        return ComposeView(requireContext()).apply {
            setContent {
                ScreenContainer {
                    AvatarEditScreen(
                        sheet = this@AvatarEditBottomSheet,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}
