/*
 * Hosts the profile Compose screen and forwards lifecycle and result signals to a Koin-injected
 * view model as events. Every resume sends a resume event. An avatar result posted on the child
 * fragment manager is turned into an event carrying its error code. When the fragment is created
 * with the email flag, the email-change event is sent as the view is created.
 */
package ru.altavan.feature_profile_old.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import profile.ProfileEvent
import profile.ProfileScreen
import profile.ProfileViewModel
import ru.altavan.core_android.api.component.BaseFragment

class ProfileContainerFragment : BaseFragment(), KoinComponent {

    companion object {
        fun newInstance(
            showEmailEdit: Boolean
        ) = ProfileContainerFragment().apply {
            arguments = Bundle().apply {
                putBoolean("SHOW_EMAIL_EDIT_KEY", showEmailEdit)
            }
        }
    }

    /**
     * Missing arguments or a missing key yield null, which onViewCreated treats like false.
     */
    private val showEmailEdit by lazy { arguments?.get("SHOW_EMAIL_EDIT_KEY") as? Boolean }

    private val viewModel: ProfileViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as lifecycle owner, results arrive only while it is at least started;
        // a missing error code becomes an empty string.
        childFragmentManager.setFragmentResultListener(
            "update_avatar",
            this,
        ) { _, bundle ->
            val errorCode = bundle.getString("error_code") ?: ""
            viewModel.dispatch(ProfileEvent.OnAvatarResult(errorCode))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ProfileScreen(
                    fragment = this@ProfileContainerFragment,
                    viewModel = viewModel
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.dispatch(ProfileEvent.OnResume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so a recreated view with the flag set requests the
        // email edit again.
        if (showEmailEdit == true) viewModel.dispatch(ProfileEvent.ChangeEmailClick)
    }
}
