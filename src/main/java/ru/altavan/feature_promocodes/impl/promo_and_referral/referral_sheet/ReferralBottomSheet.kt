/*
 * Shows the referral bottom sheet: newInstance stores the argument in the fragment's arguments,
 * the view model is created from it, and the sheet's main and bottom content both send events to
 * that view model. Data is requested again on each resume.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import ui.sheet2.BottomSheetTopImage

class ReferralBottomSheet : DefaultBottomSheet(
    isClosable = true,
    isFullScreen = false,
    isDraggerVisible = true,
    isScrollDisabled = true,
    topImage = BottomSheetTopImage(
        imageRes = R.drawable.image_friend,
        size = DpSize(256.dp, 132.dp),
    ),
) {

    /**
     * Read on first use. Throws with the key as its message if the sheet was made without
     * newInstance or the stored value is not a ObroVikArgument.
     */
    private val argument: ObroVikArgument by lazy {
        requireNotNull(arguments?.get(KEY_REFERRAL_ARGUMENT) as? ObroVikArgument) {
            KEY_REFERRAL_ARGUMENT
        }
    }

    /**
     * Koin creates this lazily with the argument as its parameter, so the argument is first read
     * when the view model is first used.
     */
    private val viewModel: ObroVikViewModel by viewModel { parametersOf(argument) }

    @Composable
    override fun ColumnScope.MainContent() {
        ObroVik(sheet = this@ReferralBottomSheet, viewModel = viewModel)
    }

    override val bottomContentProvider: @Composable () -> Unit
        get() = {
            ObroVikBottomContent(onEvent = { viewModel.onEvent(it) })
        }

    /**
     * OnFetchData is sent on every resume, so the data is refreshed whenever the sheet returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onEvent(ReferralEvent.OnFetchData)
    }

    companion object {
        fun newInstance(argument: ObroVikArgument) = ReferralBottomSheet().apply {
            arguments = Bundle().apply { putParcelable(KEY_REFERRAL_ARGUMENT, argument) }
        }
    }
}

private const val KEY_REFERRAL_ARGUMENT = "KEY_REFERRAL_ARGUMENT"
