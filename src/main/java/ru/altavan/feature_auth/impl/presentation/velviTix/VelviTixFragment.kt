/*
 * Shows a Compose screen inside a bottom sheet dialog that opens expanded and cannot be dragged or
 * hidden. newInstance stores the skip flag in the arguments, and the flag is read lazily through
 * SkipFlagLookup and passed to VelviTixScreen when the view is built.
 */
package ru.altavan.feature_auth.impl.presentation.velviTix

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import velvitix.VelviTixScreen
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import theme.AppTheme

class VelviTixFragment : BaseBottomSheetDialog() {

	/**
	 * A missing argument falls back to false instead of throwing.
	 */
	private val isSkipScreenLazy = lazy(SkipFlagLookup(this, IS_SKIP_ARGS, false))

	private val isSkipScreen: Boolean
		get() = isSkipScreenLazy.value as Boolean

	override fun onCreateDialog(
		savedInstanceState: Bundle?,
	): Dialog = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
		with(behavior) {
			isHideable = false
			isDraggable = false
			// 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded.
			state = 3
		}
		// Lets the dialog window extend past the screen bounds.
		window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
	}

	/**
	 * Returns null while the fragment has no context.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? = context?.let {
		ComposeView(it).apply {
			// Disposes the composition when the fragment's view lifecycle is destroyed, not when
			// the view is detached.
			setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				AppTheme {
					VelviTixScreen(this@VelviTixFragment, isSkipScreen)
				}
			}
		}
	}

	companion object {
		private const val IS_SKIP_ARGS = "IS_SKIP_ARGS"

		fun newInstance(isSkipScreen: Boolean): VelviTixFragment {
			return VelviTixFragment().apply {
				arguments = bundleOf(IS_SKIP_ARGS to isSkipScreen)
			}
		}
	}
}
