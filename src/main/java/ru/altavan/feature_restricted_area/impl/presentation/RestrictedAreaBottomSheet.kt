/*
 * Bottom sheet that shows the RestrictedArea composable, passing it an integer read from the
 * fragment arguments and closing the sheet when that composable reports a close click. Callers
 * create it through newInstance, which puts the value into the arguments bundle.
 */
package ru.altavan.feature_restricted_area.impl.presentation

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import restrictedarea.presentation.RestrictedArea
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import theme.AppTheme

internal class RestrictedAreaBottomSheet : DefaultBottomSheet(
    isClosable = true,
    isDraggerVisible = true,
    skipCollapsed = true,
) {

    /**
     * Lazy because arguments are attached only after construction in newInstance; requireArguments
     * throws if the sheet was created without them.
     */
    private val time by lazy { requireArguments().getInt(TIME) }

    @Composable
    override fun ColumnScope.MainContent() {
        RestrictedArea(ruleNumber = time, onCloseClick = { close() })
    }

    companion object {

        fun newInstance(time: Int): RestrictedAreaBottomSheet =
            RestrictedAreaBottomSheet().apply {
                arguments = bundleOf(TIME to time)
            }

        private const val TIME = "TIME"
    }

}
