/*
 * Shows the goal screen as a Compose bottom sheet. newInstance stores a BelvoTiaArgument in the
 * fragment's arguments bundle. The lazy argument property reads it back, and Koin's viewModel
 * delegate passes it to GoalViewModel as a creation parameter. onCreateView returns a ComposeView
 * that renders GoalScreen inside AppTheme.
 */
package ru.altavan.feature_promo_and_referral.impl.presentation.goal_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import goal.GoalScreen
import goal.GoalViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.feature_promo_and_referral.api.BelvoTiaArgument
import theme.AppTheme

class GoalBottomSheet : BaseBottomSheetDialog() {

    /**
     * Read on first access. It throws IllegalArgumentException with the key as message if the
     * bundle has no BelvoTiaArgument, so create this sheet only through newInstance.
     */
    private val argument: BelvoTiaArgument by lazy {
        requireNotNull(
            arguments?.get(
                KEY_GOAL_ARGUMENT
            ) as? BelvoTiaArgument
        ) { KEY_GOAL_ARGUMENT }
    }

    /**
     * Koin creates the view model on first access. The parameters lambda runs only then, so
     * argument is read at that moment rather than when the fragment is built.
     */
    private val viewModel: GoalViewModel by viewModel(parameters = { parametersOf(argument) })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // This is the first use of viewModel, so a missing bundle entry fails here, during
                // composition.
                GoalScreen(this@GoalBottomSheet, viewModel)
            }
        }
    }

    companion object {
        private const val KEY_GOAL_ARGUMENT = "KEY_GOAL_ARGUMENT"

        /**
         * The argument goes in the arguments bundle, not a field, so the fragment can be recreated
         * with it. The key must match the one argument reads.
         */
        fun newInstance(argument: BelvoTiaArgument) = GoalBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_GOAL_ARGUMENT, argument)
            }
        }
    }
}
