/*
 * Shows the rent screen in a modal, closable bottom sheet with a visible dragger. The sheet passes
 * the screen its Koin view model, itself, and a callback that repaints the sheet background with a
 * solid color.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class VelriRelBottomSheet : DefaultBottomSheet(
	isModalSheet = true,
	isClosable = true,
	isDraggerVisible = true,
) {

	private val viewModel: VelriRelSheetViewModel by viewModel()

	@Composable
	override fun ColumnScope.MainContent() {
		VelriRelScreen(
			viewModel = viewModel,
			bottomSheet = this@VelriRelBottomSheet,
			onChangeBackground = { color ->
				this@VelriRelBottomSheet.setContentBrush(
					colorBrush = SolidColor(color)
				)
			}
		)
	}

	override fun onStart() {
		super.onStart()
		// The event is sent only after the base class has started, and OnStop likewise follows
		// super.onStop.
		viewModel.handleEvent(SheetEvent.OnStart)
	}

	override fun onStop() {
		super.onStop()
		viewModel.handleEvent(SheetEvent.OnStop)
	}

}
