/*
 * A modal bottom sheet that shows the BelvoTia composable for a BelvoTiaArgument. Callers create
 * it through Factory.newInstance, which stores the argument in the arguments Bundle; the sheet
 * reads it back lazily, and Koin builds BelvoTiaViewModel with it as a parameter.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.goal_sheet

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import belvotia.BelvoTia
import belvotia.BelvoTiaViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import ui.sheet2.BottomSheetTopImage

class GoalBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    skipCollapsed = true,
    isClosable = true,
    isCloseButtonVisible = false,
    isDraggerVisible = false,
    topImage = BottomSheetTopImage(
        imageRes = R.drawable.goal_top_image,
        size = DpSize(120.dp, 120.dp)
    )
) {

    // Fails with the key as message when the argument is missing or of another type
    private val argument: BelvoTiaArgument by lazy {
        // Untyped Bundle.get is deprecated; the safe cast turns a wrong type into null.
        @Suppress("DEPRECATION")
        val value = arguments?.get(KEY_GOAL_ARGUMENT) as? BelvoTiaArgument
        value ?: throw IllegalArgumentException(KEY_GOAL_ARGUMENT)
    }

    /**
     * Resolved on first access, which first reads argument, so a missing argument fails here.
     */
    private val viewModel: BelvoTiaViewModel by viewModel { parametersOf(argument) }

    @Composable
    override fun ColumnScope.MainContent() {
        BelvoTia(this@GoalBottomSheet, viewModel)
    }

    companion object Factory {
        private const val KEY_GOAL_ARGUMENT = "KEY_GOAL_ARGUMENT"

        fun newInstance(argument: BelvoTiaArgument): GoalBottomSheet =
            GoalBottomSheet().apply {
                arguments = Bundle().apply {
                    // This key must match the one read by argument.
                    putParcelable(KEY_GOAL_ARGUMENT, argument)
                }
            }
    }
}
