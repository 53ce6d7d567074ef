/*
 * Wraps a Compose screen for editing one profile field in a fragment. newInstance stores the
 * field's enum name and its current value as string arguments. The lazy properties read them back,
 * and the Koin view model is built from both, so the arguments must be set before the view model
 * is first used.
 */
package ru.altavan.feature_profile.impl.edit_field.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import editfield.FieldEditViewModel
import profile.editfield.view.EditFieldScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.profile.routing.EditField
import ru.altavan.core_android.api.component.BaseFragment

class EditFieldContainerFragment() : BaseFragment(), KoinComponent {
    
    companion object {
        fun newInstance(
            fieldToEdit: EditField,
            value: String,
        ): EditFieldContainerFragment {
            return EditFieldContainerFragment().apply {
                arguments = Bundle().apply {
                    putString("field_to_edit", fieldToEdit.name)
                    putString("value", value)
                }
            }
        }
    }
    
    /**
     * Falls back to an empty string when no argument is present; EditField.valueOf throws for that
     * or any unknown name, so the fragment needs to be created through newInstance.
     */
    private val fieldToEdit by lazy {
        arguments?.get("field_to_edit") as? String ?: ""
    }
    private val value by lazy {
        arguments?.get("value") as? String ?: ""
    }
    
    private val viewModel: FieldEditViewModel by viewModel { parametersOf(EditField.valueOf(fieldToEdit), value) }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                EditFieldScreen(fragment = this@EditFieldContainerFragment, viewModel)
            }
        }
    }
    
}
