/*
 * Shows a Compose screen for editing one user field, picked by a UserField passed in the arguments
 * Bundle. newInstance stores that value under a key, the lazy fieldType reads it back, and the
 * Koin presenter is built with it as a parameter. The fragment only builds a ComposeView and hands
 * the presenter and itself to EditFieldScreen.
 */
package ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.editfield.mvi.EditFieldPresenter
import editfield2.EditFieldScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField

class EditFieldFragment : BaseFragment() {

    companion object {
        fun newInstance(fieldType: UserField): EditFieldFragment {
            return EditFieldFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read back in fieldType.
                    putSerializable("FIELD_TYPE", fieldType)
                }
            }
        }
    }

    private val fieldType: UserField by lazy {
        // A missing Bundle, a missing key or a value of another type all give UNKNOWN instead of a
        // crash.
        arguments?.get("FIELD_TYPE") as? UserField ?: UserField.UNKNOWN
    }

    private val viewModel: EditFieldPresenter by viewModel<EditFieldPresenter> {
        parametersOf(fieldType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                EditFieldScreen(
                    viewModel = viewModel,
                    fragment = this@EditFieldFragment,
                )
            }
        }
    }
}
