/*
 * Shows the daily pass status as a bottom sheet that opens fully expanded at full height. The
 * presenter is injected lazily through Koin and first touched in onViewCreated. By then the layout
 * is inflated and the app has been handed this fragment to build the screen's component.
 */
package ru.altavan.app.ui.main.daily.status

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R

class SolteTiaStatusBottomSheet : BottomSheetDialogFragment(), KoinComponent {
    private val presenter: SolteTiaStatusContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RoundedBottomSheetDialogWhiteTheme)
        // This fragment and its injected presenter are recreated on configuration changes.
        retainInstance = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val sheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // With skipCollapsed the sheet never rests half-open; dragging it down dismisses it
        // instead of collapsing it.
        sheetDialog.behavior.skipCollapsed = true
        sheetDialog.setOnShowListener { di ->
            val dialog = di as BottomSheetDialog
            // The show listener runs once the dialog has its views, so the Material sheet
            // container can be found; if it is absent, the sheet keeps its default size.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behaviour = BottomSheetBehavior.from(it)
                setupHeight(it)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return sheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_daily_pass_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).solteTiaStatusComponent(this)
        // This is the first access to the lazy presenter. It must stay after the component call
        // and after onCreateView has produced the view that the module reads.
        presenter.init()
    }

    private fun setupHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Reassigning layoutParams makes the view lay out again with the new height.
        bottomSheet.layoutParams = layoutParams
    }

}
