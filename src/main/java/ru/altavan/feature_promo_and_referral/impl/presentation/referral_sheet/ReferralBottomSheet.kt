/*
 * Shows the referral screen as a Compose bottom sheet. newInstance stores an ObroVikArgument in
 * the arguments bundle, and the lazy argument reads it back. Koin passes it to ReferralViewModel
 * on creation. The ComposeView renders ReferralScreen in AppTheme with the sheet and view model.
 * Each onResume also sends ReferralEvent.OnResume, so the view model is told every time the sheet
 * returns to the foreground.
 */
package ru.altavan.feature_promo_and_referral.impl.presentation.referral_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import theme.AppTheme

class ReferralBottomSheet : BaseBottomSheetDialog() {
    /**
     * Fails with the key as message if the bundle holds no ObroVikArgument. The view model
     * gets it through parametersOf, so it must be set before the view model is first used.
     */
    private val argument: ObroVikArgument by lazy {
        requireNotNull(
            arguments?.get(
                KEY_REFERRAL_ARGUMENT
            ) as? ObroVikArgument
        ) { KEY_REFERRAL_ARGUMENT }
    }

    private val viewModel: ReferralViewModel by viewModel(parameters = {
        parametersOf(
            argument
        )
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ReferralScreen(this@ReferralBottomSheet, viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This call reaches the view model each time the sheet resumes. If composition has not yet
        // touched viewModel, Koin may create it here, and the argument is read at the same point.
        viewModel.obtainEvent(ReferralEvent.OnResume)
    }

    companion object {
        private const val KEY_REFERRAL_ARGUMENT = "KEY_REFERRAL_ARGUMENT"

        /**
         * The key written here must be the same one argument reads, or the lazy read throws.
         */
        fun newInstance(argument: ObroVikArgument) = ReferralBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_REFERRAL_ARGUMENT, argument)
            }
        }
    }
}
