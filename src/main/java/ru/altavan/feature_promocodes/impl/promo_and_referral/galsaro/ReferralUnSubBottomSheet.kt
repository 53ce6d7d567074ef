/*
 * Shows a modal bottom sheet that cannot be collapsed, whose main content and bottom view share
 * one view model built from a ReferralUnSubSheetArgument. The argument travels in the fragment's
 * arguments bundle, so instances must be created through newInstance for the view model to be
 * created without throwing.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro

import android.os.Bundle
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import galsaro.ReferralUnSubSheet
import galsaro.ReferralUnSubSheetBottomView
import galsaro.ReferralUnSubSheetViewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class ReferralUnSubBottomSheet : DefaultBottomSheet(isModalSheet = true, skipCollapsed = true, isClosable = true) {
    /**
     * Read lazily, on the view model's first creation; a missing entry or one of another type both
     * end in IllegalArgumentException.
     */
    private val argument: ReferralUnSubSheetArgument by lazy {
        arguments?.get(
            "KEY_REFERRAL_UNSUB_ARGUMENT",
        ) as? ReferralUnSubSheetArgument
            ?: throw IllegalArgumentException("KEY_REFERRAL_UNSUB_ARGUMENT")
    }
    private val viewModel: ReferralUnSubSheetViewModel by viewModel { parametersOf(argument) }

    @Composable
    override fun ColumnScope.MainContent() {
        ReferralUnSubSheet(
            sheet = this@ReferralUnSubBottomSheet,
            viewModel = viewModel
        )
    }

    /**
     * The getter builds a new lambda on each read, and the bottom view passes every event straight
     * to the view model.
     */
    override val bottomContentProvider: (@Composable () -> Unit)
        get() = {
            ReferralUnSubSheetBottomView(
                onEvent = {
                    viewModel.handleEvent(it)
                }
            )
        }

    companion object {
        fun newInstance(argument: ReferralUnSubSheetArgument): ReferralUnSubBottomSheet {
            val args = ReferralUnSubBottomSheet()
            val bundle = Bundle()
            // The key must match the one read in the lazy argument above.
            bundle.putParcelable("KEY_REFERRAL_UNSUB_ARGUMENT", argument)
            args.arguments = bundle
            return args
        }
    }
}
