/*
 * Shows a bottom sheet dialog whose Compose content is driven by a view model built from a
 * parcelable argument. newInstance puts the argument into the fragment's bundle. The lazy argument
 * property reads it back from that bundle and throws if it is missing or of another type. The
 * Koin-delegated view model receives that argument as a parameter, so it must not be touched
 * before arguments are set. onResume tells the view model each time the sheet comes back to the
 * foreground.
 */
package ru.altavan.feature_subscription.plus.impl.change_to_mts_premium.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import ui.ContentContainer as Loading
import resources.SheetStyle
import viewmodel.SubscriptionChangeToPremiumAction
import viewmodel.SubscriptionChangeToPremiumViewModel
import screen.SubscriptionChangeToPremiumContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.feature_subscription_change_to_mts_premium_api.SubscriptionChangingToPremiumArgument

class SubscriptionChangeToPremiumBottomSheet : BaseBottomSheetDialog() {

    companion object {

        fun newInstance(argument: SubscriptionChangingToPremiumArgument): SubscriptionChangeToPremiumBottomSheet =
            SubscriptionChangeToPremiumBottomSheet().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in the argument property, or that property
                    // throws.
                    putParcelable("SUBSCRIPTION_CHANGING_TO_PREMIUM_ARGUMENT", argument)
                }
            }
    }

    private val argument by lazy {
        arguments?.get("SUBSCRIPTION_CHANGING_TO_PREMIUM_ARGUMENT") as? SubscriptionChangingToPremiumArgument
            ?: throw IllegalArgumentException("SUBSCRIPTION_CHANGING_TO_PREMIUM_ARGUMENT")
    }

    private val viewModel: SubscriptionChangeToPremiumViewModel by viewModel {
        parametersOf(argument)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, SheetStyle.Normal)
        // The user cannot dismiss the sheet by tapping outside it or pressing back.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Loading {
                    SubscriptionChangeToPremiumContent(this@SubscriptionChangeToPremiumBottomSheet, viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, not only the first, so it also fires on return from the
        // background.
        viewModel.onResumed(SubscriptionChangeToPremiumAction.ScreenResumed)
    }
}
