/*
 * Hosts the Compose profile screen and feeds it results from the avatar and field edit screens. In
 * onCreate, result listeners are registered on the parent fragment manager under "edit_avatar" and
 * "edit_field", and each turns its result bundle into a ProfileEvent for the view model. Each
 * onStart sends FetchData, so the profile is reloaded every time the fragment becomes visible.
 */
package ru.altavan.feature_profile.impl.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.profile4.ProfileEvent
import app.profile4.ProfileViewModel
import app.profile.routing.EditField
import feature.profile.view.ProfileScreen
import ru.altavan.core_android.api.component.BaseFragment

class ProfileContainerFragment() : BaseFragment() {
    
    companion object {
        fun newInstance() = ProfileContainerFragment()
    }
    
    private val viewModel: ProfileViewModel by viewModel()
    
    private fun registerResultListeners() {
        fun onEditAvatarResult(requestKey: String, result: Bundle) {
            // A missing error code is passed on as an empty string.
            viewModel.onEvent(ProfileEvent.AvatarUpdated(result.getString("error_code").orEmpty()))
        }
        
        fun onEditFieldResult(requestKey: String, result: Bundle) {
            // The name must match an EditField constant; an empty or unknown name makes valueOf
            // throw instead of being skipped.
            val fieldName = result.getString("name").orEmpty()
            val value = result.getString("value").orEmpty()
            val event = when (EditField.valueOf(fieldName)) {
                EditField.NAME -> ProfileEvent.UpdateName(value)
                EditField.LASTNAME -> ProfileEvent.UpdateLastName(value)
                EditField.EMAIL -> ProfileEvent.UpdateEmail(value)
                EditField.CPF -> ProfileEvent.UpdateCpf(value)
            }
            viewModel.onEvent(event)
        }
        
        // With this fragment as lifecycle owner, results arrive only while it is at least started,
        // and the listener is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener("edit_avatar", this) { requestKey, result ->
            onEditAvatarResult(requestKey, result)
        }
        parentFragmentManager.setFragmentResultListener("edit_field", this) { requestKey, result ->
            onEditFieldResult(requestKey, result)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListeners()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ProfileScreen(fragment = this@ProfileContainerFragment, viewModel)
            }
        }
    }
    
    override fun onStart() = super.onStart().also {
        viewModel.onEvent(ProfileEvent.FetchData)
    }
    
}
