/*
 * Shows a bottom sheet dialog for deleting an account, with its content drawn in Compose. The view
 * model is resolved lazily the first time the composable content reads it. The sheet then hands
 * itself and that view model to the screen.
 */
package ru.altavan.feature_profile_old.impl.presentation.screens.delete_account_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import scopes.KoinHolder
import deleteaccountstyle.DeleteAccountSheetStyles
import viewmodels.KoinViewModelFactory
import deleteaccount.DeleteAccountScreen
import deleteaccount.DeleteAccountViewModel
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import kotlin.LazyThreadSafetyMode

internal class DeleteAccountBottomSheet : BaseBottomSheetDialog() {

    // Resolved from the sheet's own view model store and DI scope, without parameters
    private val viewModel: DeleteAccountViewModel by lazy(LazyThreadSafetyMode.NONE) {
        KoinViewModelFactory.resolve(
            DeleteAccountViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = KoinHolder.scopeOf(this),
            parameters = null,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because a dialog fragment's style has to be set before its dialog is
        // created.
        setStyle(STYLE_NO_TITLE, DeleteAccountSheetStyles.bottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unlike the avatar sheet, this content is not wrapped in ScreenContainer. The screen sits
        // directly in a ComposeView built from this fragment's context.
        return ComposeView(requireContext()).apply {
            setContent {
                DeleteAccountScreen(
                    sheet = this@DeleteAccountBottomSheet,
                    viewModel = viewModel,
                )
            }
        }
    }
}
